/*
 * Builds a GET request for DescribeSchema. The registry name and schema name are escaped with
 * encodeLabel and placed as path segments, and schemaVersion becomes a query parameter only when
 * it is non-null. No request body is set.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.DescribeSchemaRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

internal class DescribeSchemaOperationSerializer : HttpSerialize<DescribeSchemaRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeSchemaRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            path = "/v1/registries/name/${input.registryName.toString().encodeLabel()}/schemas/name/${input.schemaName.toString().encodeLabel()}"
            parameters {
                // With schemaVersion "3" the URL gains schemaVersion=3; with null, no
                // schemaVersion parameter is added.
                input.schemaVersion?.let { append("schemaVersion", it) }
            }
        }
        return builder
    }
}
