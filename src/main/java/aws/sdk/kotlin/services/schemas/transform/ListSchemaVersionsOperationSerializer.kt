/*
 * Builds the GET request that lists versions of one schema in a registry. The path is made from
 * the registry and schema names, and limit and nextToken are sent only as query parameters. No
 * body is set.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.ListSchemaVersionsRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

class ListSchemaVersionsOperationSerializer : HttpSerialize<ListSchemaVersionsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListSchemaVersionsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        builder.method = HttpMethod.GET

        builder.url {
            // Both names go through encodeLabel so each stays a single path segment. For example,
            // registry "r" and schema "s" give /v1/registries/name/r/schemas/name/s/versions after
            // the join below.
            val pathSegments = listOf(
                "v1",
                "registries",
                "name",
                "${input.registryName}".encodeLabel(),
                "schemas",
                "name",
                "${input.schemaName}".encodeLabel(),
                "versions",
            )
            path = pathSegments.joinToString(separator = "/", prefix = "/")

            // Each parameter is appended only when non-null. For example, limit 25 with no token
            // gives just limit=25.
            parameters {
                input.limit?.let { limit ->
                    append("limit", limit.toString())
                }
                input.nextToken?.let { nextToken ->
                    append("nextToken", nextToken)
                }
            }
        }

        return builder
    }
}
