package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.ListSchemasResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class ListSchemasOperationDeserializer : HttpDeserialize<ListSchemasResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListSchemasResponse {
        // A non-success status takes the error path before the body is read here.
        if (!response.status.isSuccess()) throwListSchemasError(context, response)

        val builder = ListSchemasResponse.Builder()
        val payload = response.body.readAll()
        // With no payload, the response is built with every field left unset.
        if (payload != null) {
            deserializeListSchemasOperationBody(builder, payload)
        }

        return builder.build()
    }
}
