/*
 * Turns GetResourcePolicy HTTP responses into either a response object or a thrown exception.
 * deserialize checks the status first and hands any non-success response to
 * throwGetResourcePolicyError. That function reads the body, parses the restJson1 error code,
 * picks the matching modeled exception, attaches error metadata and throws it. On success, the
 * body bytes go to deserializeGetResourcePolicyOperationBody, which fills Policy and RevisionId on
 * the builder by field index.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.GetResourcePolicyResponse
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

public class GetResourcePolicyOperationDeserializer : HttpDeserialize<GetResourcePolicyResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetResourcePolicyResponse {
        // throwGetResourcePolicyError returns Nothing, so the lines below run only for a success
        // status.
        if (!response.status.isSuccess()) throwGetResourcePolicyError(context, response)

        val builder = GetResourcePolicyResponse.Builder()
        // If readAll gives null, the body parser is skipped and build runs with no fields set.
        response.body.readAll()?.let { deserializeGetResourcePolicyOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun throwGetResourcePolicyError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read once here, and withPayload carries these bytes on to the error
    // deserializers and the metadata.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    // If the error body cannot be parsed, a generic SchemasException is thrown with the parse
    // failure as its cause and metadata set without error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        throw SchemasException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }

    // The code must match a name exactly; for example "NotFoundException" goes to
    // NotFoundExceptionDeserializer, and any other code, including an unrecognized one, becomes a
    // generic SchemasException carrying the parsed message.
    val ex = when (errorDetails.code) {
            "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
            "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
            "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
            "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
            "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
            "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> {
            SchemasException(errorDetails.message)
        }
    }
    // Metadata is attached to modeled and generic exceptions alike before the throw.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}

internal fun deserializeGetResourcePolicyOperationBody(builder: GetResourcePolicyResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val POLICY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Policy"))
    val REVISIONID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RevisionId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(POLICY_DESCRIPTOR)
        field(REVISIONID_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // The loop runs until findNextFieldIndex returns null at the end of the object. Unknown
        // keys are skipped with skipValue so extra fields do not break parsing, and a repeated key
        // overwrites the earlier value.
        loop@while(true) {
            when(findNextFieldIndex()) {
                POLICY_DESCRIPTOR.index -> { builder.policy = deserializeString() }
                REVISIONID_DESCRIPTOR.index -> { builder.revisionId = deserializeString() }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
