/*
 * Builds the HTTP request for UpdateRegistry. It is a PUT whose path carries the encoded registry
 * name, with a JSON body. The request builder sets the method and URL, then uses
 * serializeUpdateRegistryOperationBody for the body bytes. Only the description goes into the
 * body, because the registry name is sent in the path.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.UpdateRegistryRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal class UpdateRegistryOperationSerializer : HttpSerialize<UpdateRegistryRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateRegistryRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.PUT
        builder.url {
            // The registry name is encoded as a path label before it is inserted into the URL.
            path = "/v1/registries/name/${input.registryName.toString().encodeLabel()}"
        }

        builder.body = serializeUpdateRegistryOperationBody(context, input).let { ByteArrayContent(it) }
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves alone any Content-Type already present on the request.
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}

/**
 * When description is null, the struct is opened and closed with no fields, so the body is an
 * empty JSON object.
 */
private fun serializeUpdateRegistryOperationBody(context: ExecutionContext, input: UpdateRegistryRequest): ByteArray {
    val serializer = JsonSerializer()
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Description"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DESCRIPTION_DESCRIPTOR)
    }
    serializer.beginStruct(OBJ_DESCRIPTOR)
        .apply {
            input.description?.let { field(DESCRIPTION_DESCRIPTOR, it) }
        }.endStruct()
    return serializer.toByteArray()
}
