/*
 * Turns a StartDiscovererRequest into a POST with no body, query or headers. The discoverer id is
 * carried only in the path.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.StartDiscovererRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

internal class StartDiscovererOperationSerializer : HttpSerialize<StartDiscovererRequest> {
    override suspend fun serialize(context: ExecutionContext, input: StartDiscovererRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // encodeLabel escapes the id so it stays one path segment; id d1 gives
            // /v1/discoverers/id/d1/start. A null id is rendered by toString as the text null.
            path = "/v1/discoverers/id/${input.discovererId.toString().encodeLabel()}/start"
        }
        return builder
    }
}
