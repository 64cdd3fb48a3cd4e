/*
 * Turns a PutResourcePolicyRequest into an HTTP PUT request. The serializer class sets the method
 * and fixed path, moves registryName into the query string, and takes its body from
 * serializePutResourcePolicyOperationBody, which writes only Policy and RevisionId as a JSON
 * object. The body must be assigned before the Content-Type check, because that check reads
 * builder.body.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.PutResourcePolicyRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializePutResourcePolicyOperationBody(context: ExecutionContext, input: PutResourcePolicyRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors are rebuilt on every call; their JSON names are the exact wire keys, so
    // renaming one changes the body the service receives.
    val POLICY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Policy"))
    val REVISIONID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RevisionId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(POLICY_DESCRIPTOR)
        field(REVISIONID_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null property is skipped, so its key is absent from the object instead of carrying a
        // JSON null.
        input.policy?.let { field(POLICY_DESCRIPTOR, it) }
        input.revisionId?.let { field(REVISIONID_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}

internal class PutResourcePolicyOperationSerializer : HttpSerialize<PutResourcePolicyRequest> {
    override suspend fun serialize(context: ExecutionContext, input: PutResourcePolicyRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.PUT
        builder.url {
            path = "/v1/policy"
            parameters {
                // registryName travels only as a query parameter, never in the body; when it is
                // null no parameter is appended.
                input.registryName?.let { append("registryName", it) }
            }
        }
        builder.body = ByteArrayContent(serializePutResourcePolicyOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves any Content-Type already present on the headers in place.
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}
