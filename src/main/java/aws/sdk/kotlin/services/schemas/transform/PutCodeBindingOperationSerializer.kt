/*
 * Builds the HTTP request for PutCodeBinding. It is a POST whose path carries the registry name,
 * schema name and language as encoded labels, with the schema version as an optional query
 * parameter.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.PutCodeBindingRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.parameters
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

class PutCodeBindingOperationSerializer : HttpSerialize<PutCodeBindingRequest> {
    override suspend fun serialize(context: ExecutionContext, input: PutCodeBindingRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // Fixed segments and label segments alternate. For registry r, schema s and language
            // Java, the joined path is /v1/registries/name/r/schemas/name/s/language/Java, and
            // each label is escaped with encodeLabel before joining.
            val segments = listOf(
                "v1",
                "registries",
                "name",
                "${input.registryName}".encodeLabel(),
                "schemas",
                "name",
                "${input.schemaName}".encodeLabel(),
                "language",
                "${input.language}".encodeLabel(),
            )
            path = segments.joinToString("/", prefix = "/")
            parameters {
                // schemaVersion is appended only when set; otherwise the query has no such
                // parameter.
                if (input.schemaVersion != null) append("schemaVersion", input.schemaVersion)
            }
        }
        // No body is set, so the request carries all input in its path and query.
        return builder
    }
}
