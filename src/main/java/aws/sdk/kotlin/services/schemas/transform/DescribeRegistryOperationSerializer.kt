/*
 * Builds the outgoing HTTP request for DescribeRegistry: a bodiless GET whose path is fixed except
 * for the registry name, taken from the request.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.DescribeRegistryRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

class DescribeRegistryOperationSerializer : HttpSerialize<DescribeRegistryRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeRegistryRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            // The name is escaped with encodeLabel before it is spliced in, so the URL holds it as
            // one label of the path.
            path = "/v1/registries/name/${input.registryName.toString().encodeLabel()}"
        }
        return builder
    }
}
