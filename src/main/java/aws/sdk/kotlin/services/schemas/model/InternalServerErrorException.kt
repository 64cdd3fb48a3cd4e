/*
 * Server error with message and code from its Builder. Unlike the client errors, init records the
 * Server error type in the inherited metadata.
 */
package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.ServiceException

/**
 * Server error returned when the service failed on its side.
 */
public class InternalServerErrorException private constructor(builder: Builder) : SchemasException() {
    override val message: String? = builder.message

    public val code: String? = builder.code

    init {
        // Server, not Client, is what sets this class apart from the client error classes in the
        // metadata.
        sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorType] = ServiceException.ErrorType.Server
    }

    public class Builder {
        public var code: String? = null
        public var message: String? = null

        @PublishedApi
        internal fun build(): InternalServerErrorException = InternalServerErrorException(this)
    }
}
