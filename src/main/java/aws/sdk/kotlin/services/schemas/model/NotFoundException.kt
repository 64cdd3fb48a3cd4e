/*
 * Client error for a missing resource, carrying its Builder's message and code. init stores the
 * Client error type in the metadata inherited from ServiceException.
 */
package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.ServiceException

/**
 * Client error returned when the resource does not exist.
 */
public class NotFoundException private constructor(builder: Builder) : SchemasException() {
    override val message: String? = builder.message

    /**
     * Kept apart from message; both stay null if unset on the builder.
     */
    public val code: String? = builder.code

    init {
        sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorType] = ServiceException.ErrorType.Client
    }

    public class Builder {
        public var code: String? = null
        public var message: String? = null

        @PublishedApi
        internal fun build(): NotFoundException = NotFoundException(this)
    }
}
