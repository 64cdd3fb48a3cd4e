/*
 * Turns a DescribeSchema HTTP response into either a DescribeSchemaResponse or a thrown exception.
 * deserialize checks the status first and hands failures to throwDescribeSchemaError, which reads
 * the body once, parses the restJson1 error code and maps it to a typed exception. A successful
 * body is read whole and passed to deserializeDescribeSchemaOperationBody, which fills the builder
 * that deserialize then builds.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.DescribeSchemaResponse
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

class DescribeSchemaOperationDeserializer : HttpDeserialize<DescribeSchemaResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeSchemaResponse {
        // throwDescribeSchemaError returns Nothing, so the lines below run only for success
        // statuses.
        if (!response.status.isSuccess()) throwDescribeSchemaError(context, response)

        val builder = DescribeSchemaResponse.Builder()

        val payload = response.body.readAll()
        // An absent body leaves every builder field unset instead of failing.
        if (payload != null) {
            deserializeDescribeSchemaOperationBody(builder, payload)
        }

        return builder.build()
    }
}

/**
 * Always throws: a typed exception when the error code is recognised, otherwise a generic
 * SchemasException, each carrying the response's error metadata.
 */
internal suspend fun throwDescribeSchemaError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // readAll consumes the body stream, so the bytes are reattached; the per-type deserializers
    // and the metadata read wrappedResponse, not the original response.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A body that cannot be parsed as a restJson1 error still yields an exception, with the
        // parse failure as its cause and no error details.
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // Codes are matched exactly; any unknown code falls back to a SchemasException holding only
    // the server's message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata is attached after construction, so every branch above gets the same response and
    // error details.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

/**
 * Reads one JSON object and copies the six known members onto the builder; members may appear in
 * any order, and missing ones stay unset.
 */
internal fun deserializeDescribeSchemaOperationBody(builder: DescribeSchemaResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CONTENT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Content"))
    val LASTMODIFIED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("LastModified"))
    val SCHEMAARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaArn"))
    val SCHEMANAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaName"))
    val SCHEMAVERSION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaVersion"))
    val TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Type"))
    // Registering the fields assigns the indices that the when below compares against
    // findNextFieldIndex.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CONTENT_DESCRIPTOR)
        field(LASTMODIFIED_DESCRIPTOR)
        field(SCHEMAARN_DESCRIPTOR)
        field(SCHEMANAME_DESCRIPTOR)
        field(SCHEMAVERSION_DESCRIPTOR)
        field(TYPE_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                CONTENT_DESCRIPTOR.index -> builder.content = deserializeString()
                // The timestamp arrives as text and is read as epoch seconds, so "1600000000"
                // becomes the instant 1600000000 seconds after the epoch.
                LASTMODIFIED_DESCRIPTOR.index -> builder.lastModified = Instant.fromEpochSeconds(deserializeString())
                SCHEMAARN_DESCRIPTOR.index -> builder.schemaArn = deserializeString()
                SCHEMANAME_DESCRIPTOR.index -> builder.schemaName = deserializeString()
                SCHEMAVERSION_DESCRIPTOR.index -> builder.schemaVersion = deserializeString()
                TYPE_DESCRIPTOR.index -> builder.type = deserializeString()
                // A null index means the object has ended; the else branch skips members not
                // listed above so extra fields do not stop parsing.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
