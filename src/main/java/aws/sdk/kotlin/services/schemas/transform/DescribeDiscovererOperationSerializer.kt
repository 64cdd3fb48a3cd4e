/*
 * Builds the HTTP request for a DescribeDiscovererRequest. It sets the method to GET and puts the
 * discoverer id into the URL path. No headers, query parameters or body are set.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.DescribeDiscovererRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

internal class DescribeDiscovererOperationSerializer : HttpSerialize<DescribeDiscovererRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeDiscovererRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            path = buildString {
                append("/v1/discoverers/id/")
                // The id is inserted through a string template, so a null discovererId becomes the
                // text "null" before encodeLabel runs, giving the path "/v1/discoverers/id/null".
                append("${input.discovererId}".encodeLabel())
            }

        }
        
        return builder
    }
}
