package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.DescribeRegistryResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class DescribeRegistryOperationDeserializer : HttpDeserialize<DescribeRegistryResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeRegistryResponse {
        // Error statuses never reach the body parser; the throw helper returns Nothing, so this
        // branch always exits.
        if (!response.status.isSuccess()) {
            throwDescribeRegistryError(context, response)
        }

        val builder = DescribeRegistryResponse.Builder()
        
        // When readAll yields null, every response field stays unset instead of failing.
        response.body.readAll()?.let { deserializeDescribeRegistryOperationBody(builder, it) }

        return builder.build()
    }
}
