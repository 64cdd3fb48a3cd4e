/*
 * Builds the GET request for GetCodeBindingSource. The registry name, schema name and language are
 * label-encoded into fixed path segments, and the optional schemaVersion goes into the query
 * string.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.GetCodeBindingSourceRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

class GetCodeBindingSourceOperationSerializer : HttpSerialize<GetCodeBindingSourceRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetCodeBindingSourceRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        builder.url {
            // For example, if the three values render as "r", "s" and "go", the path is
            // "/v1/registries/name/r/schemas/name/s/language/go/source".
            path = listOf(
                "v1",
                "registries",
                "name",
                input.registryName.toString().encodeLabel(),
                "schemas",
                "name",
                input.schemaName.toString().encodeLabel(),
                "language",
                input.language.toString().encodeLabel(),
                "source",
            ).joinToString(prefix = "/", separator = "/")
            parameters {
                // Without a schemaVersion, the request carries no query parameters at all.
                input.schemaVersion?.let { append("schemaVersion", it) }
            }
        }
        return builder
    }
}
