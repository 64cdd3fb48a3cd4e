/*
 * Turns the HTTP response of a schema listing call into either a ListSchemasResponse or a thrown
 * SchemasException. ListSchemasOperationDeserializer checks the status and sends failures to
 * throwListSchemasError, which reads the body once, parses the restJson1 error details, and builds
 * a typed exception from the error code. Successful bodies are parsed by
 * deserializeListSchemasOperationBody into the builder, which is built only after parsing
 * finishes.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.ListSchemasResponse
import aws.sdk.kotlin.services.schemas.model.SchemaSummary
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

class ListSchemasOperationDeserializer : HttpDeserialize<ListSchemasResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListSchemasResponse {
        // throwListSchemasError never returns, so the code below runs only for success statuses.
        if (!response.status.isSuccess()) throwListSchemasError(context, response)

        val builder = ListSchemasResponse.Builder()
        val payload = response.body.readAll()
        // With no body, the builder is built empty and nextToken and schemas stay unset.
        if (payload != null) {
            deserializeListSchemasOperationBody(builder, payload)
        }

        return builder.build()
    }
}

/**
 * The body is read once here. wrappedResponse carries those bytes on to the exception
 * deserializers and to the metadata, so they can still use the payload after the read.
 */
internal suspend fun throwListSchemasError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body cannot be parsed, the parse exception becomes the cause, and the
        // metadata has the response but null details.
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // Codes are matched by exact string. Only five codes are listed here, so any other code,
    // including "NotFoundException", becomes a plain SchemasException with the parsed message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Response and details are attached to whichever exception was chosen, the fallback included.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

/**
 * Fills builder from the top-level JSON object. NextToken and Schemas are read by name, and any
 * other field is skipped.
 */
internal fun deserializeListSchemasOperationBody(builder: ListSchemasResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val SCHEMAS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Schemas"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NEXTTOKEN_DESCRIPTOR)
        field(SCHEMAS_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // The loop runs until findNextFieldIndex returns null at the end of the object. Unknown
        // fields go to skipValue so that parsing can continue past them.
        loop@while (true) {
            when (findNextFieldIndex()) {
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                SCHEMAS_DESCRIPTOR.index -> builder.schemas = deserializer.deserializeList(SCHEMAS_DESCRIPTOR) {
                    val col0 = mutableListOf<SchemaSummary>()
                    while (hasNextElement()) {
                        // A null list element is consumed and dropped. For example, [null, {...}]
                        // produces a single-element list.
                        val el0 = if (nextHasValue()) { deserializeSchemaSummaryDocument(deserializer) } else { deserializeNull(); continue }
                        col0.add(el0)
                    }
                    col0
                }
                // Breaking the labelled loop ends the struct read, and the builder keeps only the
                // fields that were found.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
