/*
 * Builds a GET request to the fixed path /v1/policy for GetResourcePolicy. The only input is
 * registryName, sent as a query parameter rather than in the path, and no body is set.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.GetResourcePolicyRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

internal class GetResourcePolicyOperationSerializer : HttpSerialize<GetResourcePolicyRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetResourcePolicyRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            path = "/v1/policy"
            parameters {
                // A null registryName omits the parameter entirely, so the request carries no
                // registry name.
                input.registryName?.let { append("registryName", it) }
            }
        }
        return builder
    }
}
