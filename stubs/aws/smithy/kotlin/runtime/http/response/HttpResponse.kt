// Stand-in for the client runtime's response: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.http.response

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpStatusCode

public class HttpResponse(
    public val status: HttpStatusCode,
    public val headers: Headers,
    public val body: HttpBody,
)
