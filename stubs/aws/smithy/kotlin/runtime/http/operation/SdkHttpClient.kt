// Stand-in for the client runtime's HTTP engine: our own small replacement, not the maker's,
// sending each request through the JDK's java.net.http client.
package aws.smithy.kotlin.runtime.http.operation

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import kotlinx.coroutines.future.await
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers

/**
 * Sends built requests to one endpoint, such as http://localhost:8080, and returns what came back.
 */
public class SdkHttpClient(endpointUrl: String) {
    /**
     * Requests go to this one fixed endpoint, whereas the runtime's SdkHttpClient is built on an
     * HTTP engine and takes each request's host from the request itself.
     */
    private val endpoint = endpointUrl.trimEnd('/')
    private val client = HttpClient.newHttpClient()

    public suspend fun send(request: HttpRequestBuilder): HttpResponse {
        val url = request.urlBuilder
        val query = url.parameters.joinToString("&") { (name, value) -> "${name.encodeLabel()}=${value.encodeLabel()}" }
        val uri = URI.create(endpoint + url.path + if (query.isEmpty()) "" else "?$query")
        val body = (request.body as? ByteArrayContent)?.let { HttpRequest.BodyPublishers.ofByteArray(it.bytes) }
            ?: HttpRequest.BodyPublishers.noBody()
        val builder = HttpRequest.newBuilder(uri).method(request.method.name, body)
        request.headers.entries().forEach { (name, values) -> values.forEach { builder.header(name, it) } }

        val response = client.sendAsync(builder.build(), BodyHandlers.ofByteArray()).await()
        val headers = Headers()
        response.headers().map().forEach { (name, values) -> values.forEach { headers.append(name, it) } }
        val bytes = response.body()
        return HttpResponse(
            HttpStatusCode(response.statusCode()),
            headers,
            if (bytes.isEmpty()) HttpBody.Empty else ByteArrayContent(bytes),
        )
    }
}
