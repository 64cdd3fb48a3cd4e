/*
 * Builds the HTTP request for CreateDiscoverer as a POST to /v1/discoverers with a JSON body. The
 * serializer class sets the method and path, gets the body bytes from
 * serializeCreateDiscovererOperationBody and wraps them as the request body. Only CrossAccount,
 * Description, SourceArn and tags are written to the payload.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.CreateDiscovererRequest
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

class CreateDiscovererOperationSerializer : HttpSerialize<CreateDiscovererRequest> {
    override suspend fun serialize(context: ExecutionContext, input: CreateDiscovererRequest): HttpRequestBuilder =
        HttpRequestBuilder().apply {
        method = HttpMethod.POST
        url {
            path = "/v1/discoverers"
        }
        val payload = serializeCreateDiscovererOperationBody(
                                            context = context,
                                            input = input,
                                        )
        // The body is always a ByteArrayContent; when every input field is null, the payload is an
        // empty JSON object.
        body = ByteArrayContent(payload)
        
        // setMissing leaves a Content-Type that is already set in place, and only adds
        // application/json when none is present.
        if (this.body !is HttpBody.Empty) {
                    headers.setMissing("Content-Type", "application/json")
                }
    }
}

internal fun serializeCreateDiscovererOperationBody(context: ExecutionContext, input: CreateDiscovererRequest): ByteArray {
    val serializer = JsonSerializer()
    // These wire names must match the ones the response deserializer reads for the same fields.
    val CROSSACCOUNT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("CrossAccount"))
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Description"))
    val SOURCEARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SourceArn"))
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("tags"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CROSSACCOUNT_DESCRIPTOR)
        field(DESCRIPTION_DESCRIPTOR)
        field(SOURCEARN_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Null input fields are left out of the JSON entirely rather than written as JSON null.
        input.crossAccount?.let { field(CROSSACCOUNT_DESCRIPTOR, it) }
        input.description?.let { field(DESCRIPTION_DESCRIPTOR, it) }
        input.sourceArn?.let { field(SOURCEARN_DESCRIPTOR, it) }
        if (input.tags != null) {
            // Each tag is written as a string entry in a JSON object; an empty map produces an
            // empty object, while a null map omits the key.
            mapField(TAGS_DESCRIPTOR) {
                input.tags.forEach { (key, value) -> entry(key, value) }
            }
        }
    }
    return serializer.toByteArray()
}
