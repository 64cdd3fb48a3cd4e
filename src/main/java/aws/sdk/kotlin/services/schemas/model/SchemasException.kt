package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.ServiceException

/**
 * Base of every error that the schema-registry service answers with.
 */
public open class SchemasException : ServiceException {
    /**
     * The errors here call this constructor and supply their message by override instead.
     */
    public constructor() : super()
    public constructor(message: String?) : super(message)
    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
