// Stand-in for the service runtime's error metadata helpers: our own small replacement, not the maker's.
package aws.sdk.kotlin.runtime.http

import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.ServiceException
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.response.HttpResponse

/**
 * The error code, message and request id that a service error response carries.
 */
public class ErrorDetails(public val code: String?, public val message: String?, public val requestId: String?)

/**
 * Puts the error's code, message and request id, and the response, into the exception's metadata.
 */
public fun setAseErrorMetadata(exception: ServiceException, response: HttpResponse, errorDetails: ErrorDetails?) {
    exception.sdkErrorMetadata.attributes.apply {
        put(ServiceErrorMetadata.ErrorCode, errorDetails?.code)
        put(ServiceErrorMetadata.ErrorMessage, errorDetails?.message)
        put(ServiceErrorMetadata.RequestId, errorDetails?.requestId)
        put(ServiceErrorMetadata.ProtocolResponse, response)
    }
}

@JvmName("setAseErrorMetadataOf")
public fun ServiceException.setAseErrorMetadata(response: HttpResponse, errorDetails: ErrorDetails?) {
    setAseErrorMetadata(this, response, errorDetails)
}

/**
 * The same response with its body replaced by the bytes already read from it.
 */
public fun HttpResponse.withPayload(payload: ByteArray?): HttpResponse =
    HttpResponse(status, headers, payload?.let { ByteArrayContent(it) } ?: HttpBody.Empty)
