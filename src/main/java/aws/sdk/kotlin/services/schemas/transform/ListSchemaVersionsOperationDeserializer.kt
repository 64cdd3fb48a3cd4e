/*
 * Turns the HTTP response of a schema-version listing call into either a
 * ListSchemaVersionsResponse or a thrown SchemasException. ListSchemaVersionsOperationDeserializer
 * checks the status first. A failed status goes to throwListSchemaVersionsError, which reads the
 * body once, parses the restJson1 error code and message, and picks a typed exception by that
 * code. A successful body goes to deserializeListSchemaVersionsOperationBody, which fills a shared
 * builder from the JSON object, and only then is the response built.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.ListSchemaVersionsResponse
import aws.sdk.kotlin.services.schemas.model.SchemaVersionSummary
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Never returns normally. The body bytes are read here once, and wrappedResponse pairs the
 * response with those bytes, so every exception deserializer and the metadata get the bytes that
 * were already read rather than the original response.
 */
internal suspend fun throwListSchemaVersionsError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)

    val details =
        try {
            // Error details come from both the headers and the payload, so a code carried in
            // either place can be used.
            RestJsonErrorDeserializer.deserialize(response.headers, payload)
        } catch (ex: Exception) {
            // if we fail to parse error data we should produce the parsing exception and attach the HTTP response as
            // context that caused it
            throw SchemasException("Failed to parse response as 'restJson1' error", ex).also {
                // A parse failure still carries the HTTP response, but its error details are null
                // because none could be read.
                it.setAseErrorMetadata(wrappedResponse, null)
            }
        }

    // Codes are matched by exact string. For example, "NotFoundException" selects
    // NotFoundExceptionDeserializer. An unknown or absent code falls back to a plain
    // SchemasException that carries only the parsed message.
    val e: SchemasException = when (details.code) {
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(details.message)
    }

    // Metadata is attached after the when, so the typed exceptions and the fallback all get the
    // same response and details.
    e.setAseErrorMetadata(wrappedResponse, details)
    throw e
}

/**
 * Reads the top-level JSON object field by field into builder. Fields not named in OBJ_DESCRIPTOR
 * are skipped, and a field that appears twice overwrites the earlier value.
 */
internal fun deserializeListSchemaVersionsOperationBody(builder: ListSchemaVersionsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val SCHEMAVERSIONS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("SchemaVersions"))

    // Only the fields registered here are recognised by findNextFieldIndex. Each one is matched
    // back to its descriptor by index.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXTTOKEN_DESCRIPTOR)
        field(SCHEMAVERSIONS_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // The loop ends only when findNextFieldIndex returns null, meaning the object is
        // exhausted. Any unrecognised index falls to skipValue so the reader stays positioned
        // correctly.
        loop@while (true) {
            when (findNextFieldIndex()) {
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                SCHEMAVERSIONS_DESCRIPTOR.index -> builder.schemaVersions = deserializer.deserializeList(SCHEMAVERSIONS_DESCRIPTOR) {
                    val col0 = mutableListOf<SchemaVersionSummary>()
                    while (hasNextElement()) {
                        // Null elements are consumed by deserializeNull and then skipped with
                        // continue, so col0 never holds null. For example, [{...}, null, {...}]
                        // yields a list of two summaries.
                        val el0 = if (nextHasValue()) {
                            deserializeSchemaVersionSummaryDocument(deserializer)
                        } else {
                            deserializeNull()
                            continue
                        }
                        col0.add(el0)
                    }
                    col0
                }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal class ListSchemaVersionsOperationDeserializer : HttpDeserialize<ListSchemaVersionsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListSchemaVersionsResponse {
        // A non-success status throws before any body parsing is attempted.
        if (!response.status.isSuccess()) throwListSchemaVersionsError(context, response)

        val builder = ListSchemaVersionsResponse.Builder()
        // When readAll gives null, body parsing is skipped and build() runs on an empty builder,
        // leaving nextToken and schemaVersions unset.
        response.body.readAll()?.let { deserializeListSchemaVersionsOperationBody(builder, it) }
        return builder.build()
    }
}
