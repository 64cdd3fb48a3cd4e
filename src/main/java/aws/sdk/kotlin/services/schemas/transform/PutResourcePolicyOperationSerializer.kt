package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.PutResourcePolicyRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

/**
 * Builds the JSON request body. Null members are left out of the object, not written as JSON null,
 * so only the fields the caller set are sent.
 */
internal fun serializePutResourcePolicyOperationBody(context: ExecutionContext, input: PutResourcePolicyRequest): ByteArray {
    val serializer = JsonSerializer()
    val POLICY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Policy"))
    val REVISIONID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RevisionId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(POLICY_DESCRIPTOR)
        field(REVISIONID_DESCRIPTOR)
    }

    // Keys are written under the JsonSerialName given in each descriptor.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.policy?.let { field(POLICY_DESCRIPTOR, it) }
        input.revisionId?.let { field(REVISIONID_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
