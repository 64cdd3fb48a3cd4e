package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.ForbiddenException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class ForbiddenExceptionDeserializer : HttpDeserialize<ForbiddenException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ForbiddenException {
        val builder = ForbiddenException.Builder()
        response.body.readAll()?.let { deserializeForbiddenExceptionError(builder, it) }
        return builder.build()
    }
}
