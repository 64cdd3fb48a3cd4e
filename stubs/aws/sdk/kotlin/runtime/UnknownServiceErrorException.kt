// Stand-in for the service runtime's unknown-error exception: our own small replacement, not the maker's.
package aws.sdk.kotlin.runtime

import aws.smithy.kotlin.runtime.ServiceException

/**
 * A service error that could not be read as any known error.
 */
public class UnknownServiceErrorException(message: String?, cause: Throwable?) : ServiceException(message, cause)
