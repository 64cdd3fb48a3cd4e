package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.CreateDiscovererRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

class CreateDiscovererOperationSerializer : HttpSerialize<CreateDiscovererRequest> {
    override suspend fun serialize(context: ExecutionContext, input: CreateDiscovererRequest): HttpRequestBuilder =
        HttpRequestBuilder().apply {
        method = HttpMethod.POST
        url {
            // The path is fixed and no request fields are bound into the URL.
            path = "/v1/discoverers"
        }
        val payload = serializeCreateDiscovererOperationBody(
                                            context = context,
                                            input = input,
                                        )
        body = ByteArrayContent(payload)
        
        // setMissing leaves any Content-Type already set on the request unchanged. JSON is only
        // the default.
        if (this.body !is HttpBody.Empty) {
                    headers.setMissing("Content-Type", "application/json")
                }
    }
}
