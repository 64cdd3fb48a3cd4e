package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.PutResourcePolicyResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class PutResourcePolicyOperationDeserializer : HttpDeserialize<PutResourcePolicyResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): PutResourcePolicyResponse {
        // A non-success status never returns here, because the error helper is declared Nothing
        // and always throws a SchemasException or UnknownServiceErrorException.
        if (!response.status.isSuccess()) throwPutResourcePolicyError(context, response)

        val builder = PutResourcePolicyResponse.Builder()
        
        val payload = response.body.readAll()
        // A null body leaves policy and revisionId unset, so an empty success response still
        // builds a response object.
        if (payload != null) {
            deserializePutResourcePolicyOperationBody(builder, payload)
        }

        return builder.build()
    }
}
