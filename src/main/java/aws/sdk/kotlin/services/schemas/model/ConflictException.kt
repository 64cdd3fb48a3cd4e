/*
 * Client error for a resource conflict, with message and code taken from its Builder. init marks
 * the inherited error metadata with the Client error type.
 */
package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.ServiceException

/**
 * Client error returned when the resource already exists or is in use.
 */
public class ConflictException private constructor(builder: Builder) : SchemasException() {
    /**
     * Overrides Throwable's message, so it is null whenever the builder left message unset.
     */
    override val message: String? = builder.message

    public val code: String? = builder.code

    init {
        sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorType] = ServiceException.ErrorType.Client
    }

    public class Builder {
        public var code: String? = null
        public var message: String? = null

        @PublishedApi
        internal fun build(): ConflictException = ConflictException(this)
    }
}
