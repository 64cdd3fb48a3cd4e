/*
 * Turns the HTTP response of the Schemas PutResourcePolicy operation into either a
 * PutResourcePolicyResponse or a thrown exception. The class's deserialize checks the status
 * first. A non-success status goes to throwPutResourcePolicyError, which returns Nothing. A
 * success status reads the body and passes it to deserializePutResourcePolicyOperationBody to fill
 * a builder. The error path parses a restJson1 error envelope and maps its code to a modeled
 * exception deserializer, or falls back to SchemasException.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.UnknownServiceErrorException
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.PutResourcePolicyResponse
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class PutResourcePolicyOperationDeserializer : HttpDeserialize<PutResourcePolicyResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): PutResourcePolicyResponse {
        // The error function returns Nothing, so the lines below run only for success statuses.
        if (!response.status.isSuccess()) throwPutResourcePolicyError(context, response)

        val builder = PutResourcePolicyResponse.Builder()
        
        // A null body skips parsing, so policy and revisionId stay unset on the builder.
        val payload = response.body.readAll()
        if (payload != null) {
            deserializePutResourcePolicyOperationBody(builder, payload)
        }

        return builder.build()
    }
}

internal suspend fun deserializePutResourcePolicyOperationBody(builder: PutResourcePolicyResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // findNextFieldIndex reports a field by the index its descriptor has in OBJ_DESCRIPTOR, so
    // both descriptors must be registered there to be recognised.
    val POLICY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Policy"))
    val REVISIONID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RevisionId"))
    
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(POLICY_DESCRIPTOR)
        field(REVISIONID_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@ while (true) {
            // Keys are matched by JSON name, and any other key is skipped; null ends the object.
            // For example, {"Policy":"p","Extra":1} sets policy to "p", skips Extra and leaves
            // revisionId unset.
            when (findNextFieldIndex()) {
                POLICY_DESCRIPTOR.index -> builder.policy = deserializeString()
                REVISIONID_DESCRIPTOR.index -> builder.revisionId = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal suspend fun throwPutResourcePolicyError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read once here and re-attached with withPayload, so the modeled deserializers
    // and error metadata read the same bytes.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = UnknownServiceErrorException("failed to parse response as restJson1 error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }
    // Codes outside this list, including a null code, fall through to a plain SchemasException
    // carrying the message and the response metadata.
    val modeledExceptionDeserializer = when (errorDetails.code) {
                "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer()
            "UnauthorizedException" -> UnauthorizedExceptionDeserializer()
            "BadRequestException" -> BadRequestExceptionDeserializer()
            "ForbiddenException" -> ForbiddenExceptionDeserializer()
            "NotFoundException" -> NotFoundExceptionDeserializer()
            "PreconditionFailedException" -> PreconditionFailedExceptionDeserializer()
            "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer()
        else -> null
    }
    if (modeledExceptionDeserializer != null) {
        // This gets the wrapped response, whose body is the payload already read above.
        val modeledException = modeledExceptionDeserializer.deserialize(context, wrappedResponse)
        modeledException.setAseErrorMetadata(wrappedResponse, errorDetails)
        throw modeledException
    }

    throw SchemasException(errorDetails.message).apply { setAseErrorMetadata(wrappedResponse, errorDetails) }
}
