package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.DescribeSchemaResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class DescribeSchemaOperationDeserializer : HttpDeserialize<DescribeSchemaResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeSchemaResponse {
        // Non-success statuses go to the error handler before the body is read, so error payloads
        // are never parsed as a DescribeSchemaResponse.
        if (!response.status.isSuccess()) throwDescribeSchemaError(context, response)

        val builder = DescribeSchemaResponse.Builder()

        val payload = response.body.readAll()
        // With no body, deserialization is skipped and build() runs on the fresh builder.
        if (payload != null) {
            deserializeDescribeSchemaOperationBody(builder, payload)
        }

        return builder.build()
    }
}
