package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.StopDiscovererResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class StopDiscovererOperationDeserializer: HttpDeserialize<StopDiscovererResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): StopDiscovererResponse {
        // Non-2xx statuses never return; the error path always throws.
        if (!response.status.isSuccess()) {
            throwStopDiscovererError(context, response)
        }

        val builder = StopDiscovererResponse.builder()
        // A null body leaves the builder empty, so an empty response is returned.
        response.body.readAll()?.let { payload ->
            deserializeStopDiscovererOperationBody(builder, payload)
        }
        return builder.build()
    }
}
