package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.GetCodeBindingSourceResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class GetCodeBindingSourceOperationDeserializer : HttpDeserialize<GetCodeBindingSourceResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetCodeBindingSourceResponse {
        // Non-success responses never reach the builder, because the error path always throws.
        if (!response.status.isSuccess()) throwGetCodeBindingSourceError(context, response)

        val builder = GetCodeBindingSourceResponse.Builder()
        // The whole body is read into memory as the response body.
        builder.body = response.body.readAll()
        return builder.build()
    }
}
