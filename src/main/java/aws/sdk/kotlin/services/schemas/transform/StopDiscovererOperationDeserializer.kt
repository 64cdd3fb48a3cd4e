/*
 * Does the same job for StopDiscoverer. StopDiscovererOperationDeserializer reads the body into a
 * StopDiscovererResponse on a success status and otherwise calls throwStopDiscovererError. The
 * error path reads the body once, parses the restJson1 error code, and runs the matching modeled
 * deserializer directly inside the when. It attaches response metadata and error details to
 * whichever exception results before throwing it. Unlike the start path, a parse failure here
 * becomes a SchemasException.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.DiscovererState
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.sdk.kotlin.services.schemas.model.StopDiscovererResponse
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

class StopDiscovererOperationDeserializer: HttpDeserialize<StopDiscovererResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): StopDiscovererResponse {
        // Non-success statuses never reach the builder, because throwStopDiscovererError returns
        // Nothing and always throws.
        if (!response.status.isSuccess()) {
            throwStopDiscovererError(context, response)
        }

        val builder = StopDiscovererResponse.Builder()
        // A null body leaves the builder untouched, so build() runs with nothing read from the
        // payload.
        response.body.readAll()?.let { payload ->
            deserializeStopDiscovererOperationBody(builder, payload)
        }
        return builder.build()
    }
}

internal suspend fun throwStopDiscovererError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // Wrapping the bytes already read lets the modeled exception deserializers parse the body a
    // second time.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // Each listed code builds its modeled exception straight from the wrapped response. Any other
    // code becomes a SchemasException carrying only the parsed message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata is set once here for every branch, modeled or fallback, so the thrown exception
    // carries both the response and the parsed error details.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

/**
 * Parses the success body as the start operation does: DiscovererId and State are read, with State
 * going through DiscovererState.fromValue. Other keys are skipped, and a null field index ends the
 * loop. This version is not a suspend function.
 */
internal fun deserializeStopDiscovererOperationBody(builder: StopDiscovererResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val DISCOVERERID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DiscovererId"))
    val STATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("State"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DISCOVERERID_DESCRIPTOR)
        field(STATE_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                DISCOVERERID_DESCRIPTOR.index -> builder.discovererId = deserializeString()
                STATE_DESCRIPTOR.index -> builder.state = DiscovererState.fromValue(deserializeString())
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
