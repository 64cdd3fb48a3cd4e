package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.GetResourcePolicyResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.readAll

public class GetResourcePolicyOperationDeserializer : HttpDeserialize<GetResourcePolicyResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetResourcePolicyResponse {
        // Non-success statuses never reach the builder: the error function returns Nothing and
        // always throws.
        if (!response.status.isSuccess()) throwGetResourcePolicyError(context, response)

        val builder = GetResourcePolicyResponse.Builder()
        // An absent body leaves policy and revisionId unset instead of failing.
        response.body.readAll()?.let { deserializeGetResourcePolicyOperationBody(builder, it) }
        return builder.build()
    }
}
