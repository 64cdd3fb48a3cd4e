/*
 * Turns the HTTP response of the StartDiscoverer call into either a StartDiscovererResponse or a
 * thrown exception. StartDiscovererOperationDeserializer checks the status first. A success status
 * sends the body bytes through deserializeStartDiscovererOperationBody into a builder. Any other
 * status goes to throwStartDiscovererError, which reads the body once and parses the restJson1
 * error code from headers and body. It then picks a modeled exception deserializer by that code,
 * or falls back to a plain SchemasException.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.UnknownServiceErrorException
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.DiscovererState
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.sdk.kotlin.services.schemas.model.StartDiscovererResponse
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

/**
 * Fills the builder by matching JSON keys against the two field descriptors. For example,
 * {"DiscovererId":"d1","State":"x","Extra":1} sets discovererId to "d1", passes "x" to
 * DiscovererState.fromValue, skips Extra, and stops when findNextFieldIndex returns null at the
 * end of the object. Fields missing from the payload stay unset on the builder.
 */
internal suspend fun deserializeStartDiscovererOperationBody(builder: StartDiscovererResponse.Builder, payload: ByteArray) {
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

internal suspend fun throwStartDiscovererError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read fully here and then wrapped with withPayload, so the modeled deserializers
    // below get a response built around these same bytes rather than the stream already consumed.
    val responseBody = response.body.readAll()
    val wrappedResponse = response.withPayload(responseBody)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, responseBody)
    } catch (ex: Exception) {
        throw UnknownServiceErrorException("failed to parse response as restJson1 error", ex).apply { setAseErrorMetadata(this, wrappedResponse, null) }
    }
    // Codes not listed fall through to a generic SchemasException carrying the message and the
    // response metadata.
    val errorDeserializer: HttpDeserialize<*>? = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer()
        "ForbiddenException" -> ForbiddenExceptionDeserializer()
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer()
        "NotFoundException" -> NotFoundExceptionDeserializer()
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer()
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer()
        else -> null
    }
    if (errorDeserializer != null) {
        // The cast expects each listed deserializer to produce a SchemasException; any other
        // result fails here with a ClassCastException.
        val modeledException = errorDeserializer.deserialize(context, wrappedResponse) as SchemasException
        setAseErrorMetadata(modeledException, wrappedResponse, errorDetails)
        throw modeledException
    }
    throw SchemasException(errorDetails.message).apply { setAseErrorMetadata(this, wrappedResponse, errorDetails) }
}

internal class StartDiscovererOperationDeserializer : HttpDeserialize<StartDiscovererResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): StartDiscovererResponse {
        // throwStartDiscovererError returns Nothing, so the builder below is reached only for a
        // success status.
        if (!response.status.isSuccess()) throwStartDiscovererError(context, response)

        val builder = StartDiscovererResponse.Builder()
        // When readAll yields null, body parsing is skipped and build() runs on an untouched
        // builder.
        response.body.readAll()?.let { deserializeStartDiscovererOperationBody(builder, it) }
        return builder.build()
    }
}
