/*
 * Builds the HTTP request for GetDiscoveredSchema: a POST to /v1/discover whose body is a JSON
 * object holding an optional Events string list and an optional Type string. The operation
 * serializer calls the body helper to get the bytes, wraps them as the request body and then adds
 * a JSON Content-Type.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.GetDiscoveredSchemaRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeGetDiscoveredSchemaOperationBody(context: ExecutionContext, input: GetDiscoveredSchemaRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors are rebuilt on every call, and the object descriptor ties each field to its
    // JSON key name.
    val EVENTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Events"))
    val TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Type"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(EVENTS_DESCRIPTOR)
        field(TYPE_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null events list leaves out the Events key entirely, while an empty list still writes
        // "Events": [].
        if (input.events != null) {
            listField(EVENTS_DESCRIPTOR) {
                for (el0 in input.events) {
                    serializeString(el0)
                }
            }
        }
        // Type is written as its value string, and a null type leaves out the key.
        input.type?.let { field(TYPE_DESCRIPTOR, it.value) }
    }
    return serializer.toByteArray()
}

internal class GetDiscoveredSchemaOperationSerializer : HttpSerialize<GetDiscoveredSchemaRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetDiscoveredSchemaRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/v1/discover"
        }
        builder.body = ByteArrayContent(serializeGetDiscoveredSchemaOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type header that is already on the builder.
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}
