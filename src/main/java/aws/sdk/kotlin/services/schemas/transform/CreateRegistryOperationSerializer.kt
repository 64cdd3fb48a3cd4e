package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.CreateRegistryRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel

class CreateRegistryOperationSerializer : HttpSerialize<CreateRegistryRequest> {
    override suspend fun serialize(
        context: ExecutionContext,
        input: CreateRegistryRequest,
    ): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // The registry name fills one path segment and is label-encoded, so characters such as
            // "/" cannot add segments: "/v1/registries/name/{encoded name}".
            path = listOf("v1", "registries", "name", input.registryName.toString().encodeLabel())
                .joinToString(prefix = "/", separator = "/")
        }

        val payload = serializeCreateRegistryOperationBody(context, input)
        builder.body = ByteArrayContent(payload)
        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type already set on the builder.
            builder.headers.setMissing("Content-Type", "application/json")
        }

        return builder
    }
}
