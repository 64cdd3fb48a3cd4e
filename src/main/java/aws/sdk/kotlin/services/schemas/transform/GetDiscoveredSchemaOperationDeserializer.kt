/*
 * Converts a GetDiscoveredSchema HTTP response into a GetDiscoveredSchemaResponse or a thrown
 * exception. A failure status goes to throwGetDiscoveredSchemaError, which reads the body once,
 * parses the restJson1 error and dispatches on its code to an exception deserializer. A successful
 * body goes to deserializeGetDiscoveredSchemaOperationBody, which reads the single Content string
 * into the builder.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.GetDiscoveredSchemaResponse
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class GetDiscoveredSchemaOperationDeserializer : HttpDeserialize<GetDiscoveredSchemaResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetDiscoveredSchemaResponse {
        // The error function returns Nothing, so building the response happens only after a
        // successful status.
        if (!response.status.isSuccess()) throwGetDiscoveredSchemaError(context, response)

        val builder = GetDiscoveredSchemaResponse.Builder()
        response.body.readAll()?.let { deserializeGetDiscoveredSchemaOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun throwGetDiscoveredSchemaError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body is consumed here, so every later reader is given wrappedResponse, which holds the
    // same bytes.
    val wrappedResponse = response.withPayload(payload)
    // A parse failure becomes a SchemasException that wraps the cause and gets metadata with null
    // error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // Only the five codes listed map to their own exception types; every other code, for example
    // "NotFoundException", becomes a SchemasException carrying the parsed message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata from the wrapped response and the parsed details is attached to whichever exception
    // was chosen, and then it is thrown.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

internal fun deserializeGetDiscoveredSchemaOperationBody(builder: GetDiscoveredSchemaResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CONTENT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Content"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CONTENT_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // Content is the only field read; other keys are skipped, and a payload without
                // Content leaves it null.
                CONTENT_DESCRIPTOR.index -> builder.content = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
