/*
 * Builds a GET request to /v1/registries for ListRegistries. The optional limit and nextToken
 * become query parameters only when they are non-null, and no body is set.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.ListRegistriesRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

internal class ListRegistriesOperationSerializer : HttpSerialize<ListRegistriesRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListRegistriesRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            path = "/v1/registries"
            parameters {
                // limit is converted with toString, so a limit of 25 is sent as limit=25.
                input.limit?.let { append("limit", it.toString()) }
                input.nextToken?.let { append("nextToken", it) }
            }
        }
        return builder
    }
}
