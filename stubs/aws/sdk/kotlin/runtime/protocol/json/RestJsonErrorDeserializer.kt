// Stand-in for the service runtime's REST-JSON error reader: our own small replacement, not the maker's.
package aws.sdk.kotlin.runtime.protocol.json

import aws.sdk.kotlin.runtime.http.ErrorDetails
import aws.smithy.kotlin.runtime.http.Headers
import com.fasterxml.jackson.databind.ObjectMapper

public object RestJsonErrorDeserializer {
    private val mapper = ObjectMapper()

    /**
     * The code comes from the X-Amzn-Errortype header, else from the body's code or __type, and keeps
     * only what stands after a '#' and before a ':'. Throws when the body is not JSON.
     */
    public fun deserialize(headers: Headers, payload: ByteArray?): ErrorDetails {
        val body = payload?.takeIf { it.isNotEmpty() }?.let { mapper.readTree(it) }
        fun text(name: String): String? = body?.get(name)?.takeIf { it.isTextual }?.asText()
        val code = (headers["X-Amzn-Errortype"] ?: text("code") ?: text("__type"))
            ?.substringAfter('#')?.substringBefore(':')
        val message = text("message") ?: text("Message")
        return ErrorDetails(code, message, headers["X-Amzn-RequestId"])
    }
}
