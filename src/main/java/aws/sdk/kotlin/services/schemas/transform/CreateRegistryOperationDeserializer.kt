/*
 * Turns HTTP responses for the create-registry operation into either a CreateRegistryResponse or a
 * thrown SchemasException. CreateRegistryOperationDeserializer sends any non-success status to
 * throwCreateRegistryError. That function reads the restJson1 error details and picks a specific
 * exception deserializer by error code. A successful response body goes to
 * deserializeCreateRegistryOperationBody instead, which fills the response builder field by field
 * from the JSON object.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.CreateRegistryResponse
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Declared to return Nothing, so every path ends in a throw and the caller never continues after
 * calling it.
 */
internal suspend fun throwCreateRegistryError(
    context: ExecutionContext,
    response: HttpResponse,
): Nothing {
    val payload = response.body.readAll()
    // The body has already been read into payload, so the per-code deserializers below are given
    // this wrapped response that carries those bytes.
    val wrappedResponse = response.withPayload(payload)

    // If the error body cannot be parsed, a generic SchemasException is thrown with null error
    // details, keeping the parse failure as its cause.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // The code string selects the exception type, e.g. "ConflictException" goes to
    // ConflictExceptionDeserializer. Any code not listed, including one with a different spelling,
    // becomes a plain SchemasException carrying the parsed message.
    val e: SchemasException = when (errorDetails.code) {
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "ConflictException" -> ConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }

    // Metadata is attached after the exception is built, so specific and generic exceptions both
    // get the response and error details.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

/**
 * Fields missing from the JSON are never assigned, so the builder keeps whatever values it already
 * held for them.
 */
internal fun deserializeCreateRegistryOperationBody(builder: CreateRegistryResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Description"))
    val REGISTRYARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegistryArn"))
    val REGISTRYNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegistryName"))
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("tags"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DESCRIPTION_DESCRIPTOR)
        field(REGISTRYARN_DESCRIPTOR)
        field(REGISTRYNAME_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Loops until findNextFieldIndex returns null at the end of the object. Keys not described
        // above are skipped, so extra fields in the response do not fail parsing.
        loop@while(true) {
            when (findNextFieldIndex()) {
                DESCRIPTION_DESCRIPTOR.index -> builder.description = deserializeString()
                REGISTRYARN_DESCRIPTOR.index -> builder.registryArn = deserializeString()
                REGISTRYNAME_DESCRIPTOR.index -> builder.registryName = deserializeString()
                // The JSON key for this field is lowercase "tags", unlike the capitalized names of
                // the other three fields.
                TAGS_DESCRIPTOR.index -> builder.tags =
                    deserializer.deserializeMap(TAGS_DESCRIPTOR) {
                        val map0 = mutableMapOf<String, String>()
                        // For {"a":"x","b":null} this loop yields the map {a=x}.
                        while (hasNextEntry()) {
                            val k0 = key()
                            // null map values are consumed and dropped
                            if (nextHasValue()) {
                                val v0 = deserializeString()
                                map0[k0] = v0
                                continue
                            }
                            deserializeNull()
                        }
                        map0
                    }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal class CreateRegistryOperationDeserializer : HttpDeserialize<CreateRegistryResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): CreateRegistryResponse {
        // Any non-success status throws here, so the code below only runs for successful
        // responses.
        if (!response.status.isSuccess()) throwCreateRegistryError(context, response)

        val builder = CreateRegistryResponse.Builder()
        // When readAll returns null, no body fields are parsed and the response is built from an
        // empty builder.
        response.body.readAll()?.let { deserializeCreateRegistryOperationBody(builder, it) }
        return builder.build()
    }
}
