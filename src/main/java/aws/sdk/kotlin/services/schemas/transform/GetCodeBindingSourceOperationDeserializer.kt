/*
 * Turns a GetCodeBindingSource HTTP response into either a result or a thrown exception. A success
 * status puts the whole body into the response's body field. Any other status goes to
 * throwGetCodeBindingSourceError, which parses the restJson1 error code, picks a matching
 * exception deserializer and attaches error metadata before throwing.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.ErrorDetails
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.GetCodeBindingSourceResponse
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class GetCodeBindingSourceOperationDeserializer : HttpDeserialize<GetCodeBindingSourceResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetCodeBindingSourceResponse {
        // throwGetCodeBindingSourceError returns Nothing, so the builder below runs only for
        // success statuses.
        if (!response.status.isSuccess()) throwGetCodeBindingSourceError(context, response)

        val builder = GetCodeBindingSourceResponse.Builder()
        builder.body = response.body.readAll()
        return builder.build()
    }
}

internal suspend fun throwGetCodeBindingSourceError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // readAll has consumed the body, so the error deserializers below are given a response rebuilt
    // around the same bytes.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails: ErrorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // An error payload that cannot be parsed still ends in a SchemasException, with metadata
        // but no error details.
        throw SchemasException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }
    // Any code not listed here falls back to a generic SchemasException that carries only the
    // parsed message.
    val exception = when (errorDetails.code) {
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }

    // Metadata goes onto whichever exception was chosen, including the fallback, before it is
    // thrown.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}
