/*
 * Turns the HTTP response of the PutCodeBinding call into either a PutCodeBindingResponse or a
 * thrown exception. The deserializer class checks the status first. A non-success status goes to
 * throwPutCodeBindingError, which maps the restJson1 error code to a typed exception. A success
 * body is read once and handed to the JSON body parser, which fills the response builder.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.CodeGenerationStatus
import aws.sdk.kotlin.services.schemas.model.PutCodeBindingResponse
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
import aws.smithy.kotlin.runtime.time.Instant

/**
 * Every path ends in a throw, so the return type is Nothing and callers can use it as a plain
 * statement before the success path.
 */
internal suspend fun throwPutCodeBindingError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // readAll consumes the body, so the wrapped response carries those bytes for the typed error
    // deserializers below to parse again.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the body cannot be read as a restJson1 error, the result is still a SchemasException,
        // with null error details in its metadata.
        throw SchemasException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }
    // Dispatch is by exact code string. Any code not listed falls back to a plain SchemasException
    // with the server's message.
    val ex = when (errorDetails.code) {
        "GoneException" -> GoneExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata is attached after the exception is built, so typed and fallback exceptions get the
    // same response and error details.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}

internal fun deserializePutCodeBindingOperationBody(builder: PutCodeBindingResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // These descriptors are rebuilt on each call. Their indexes are what findNextFieldIndex
    // returns below, and each JSON key maps to one builder property.
    val CREATIONDATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("CreationDate"))
    val LASTMODIFIED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("LastModified"))
    val SCHEMAVERSION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaVersion"))
    val STATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Status"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CREATIONDATE_DESCRIPTOR)
        field(LASTMODIFIED_DESCRIPTOR)
        field(SCHEMAVERSION_DESCRIPTOR)
        field(STATUS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Keys are read until findNextFieldIndex returns null at the end of the object. Keys not
        // described here are passed over with skipValue, and keys absent from the payload leave
        // their builder property unset.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                // The timestamp is read as a string and passed to Instant.fromEpochSeconds, and
                // the same holds for LastModified on the next line.
                CREATIONDATE_DESCRIPTOR.index -> builder.creationDate = (deserializeString().let { Instant.fromEpochSeconds(it) })
                LASTMODIFIED_DESCRIPTOR.index -> builder.lastModified = (deserializeString().let { Instant.fromEpochSeconds(it) })
                SCHEMAVERSION_DESCRIPTOR.index -> builder.schemaVersion = deserializeString()
                // The status text is turned into a CodeGenerationStatus through fromValue.
                STATUS_DESCRIPTOR.index -> builder.status = CodeGenerationStatus.fromValue(deserializeString())
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal class PutCodeBindingOperationDeserializer : HttpDeserialize<PutCodeBindingResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): PutCodeBindingResponse {
        // Error statuses never reach the builder, because throwPutCodeBindingError always throws.
        if (!response.status.isSuccess()) throwPutCodeBindingError(context, response)

        val builder = PutCodeBindingResponse.Builder()
        // With no body, the parser is not called and the response is built from an untouched
        // builder.
        response.body.readAll()?.let { deserializePutCodeBindingOperationBody(builder, it) }
        return builder.build()
    }
}
