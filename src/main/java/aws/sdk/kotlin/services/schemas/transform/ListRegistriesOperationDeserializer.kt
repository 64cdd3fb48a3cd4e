/*
 * Converts a ListRegistries HTTP response into a ListRegistriesResponse or a thrown exception.
 * deserialize sends a failure status to throwListRegistriesError, which reads the body once,
 * parses the restJson1 error and picks an exception deserializer by code. A successful body goes
 * to deserializeListRegistriesOperationBody, which reads the NextToken string and the Registries
 * list, decoding each element with deserializeRegistrySummaryDocument.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.ListRegistriesResponse
import aws.sdk.kotlin.services.schemas.model.RegistrySummary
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

internal class ListRegistriesOperationDeserializer : HttpDeserialize<ListRegistriesResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ListRegistriesResponse {
        // throwListRegistriesError returns Nothing, so parsing the body below happens only for a
        // successful status.
        if (!response.status.isSuccess()) throwListRegistriesError(context, response)

        val builder = ListRegistriesResponse.Builder()
        response.body.readAll()?.let { deserializeListRegistriesOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun throwListRegistriesError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body has already been consumed, so the error deserializers read wrappedResponse, which
    // holds the same payload.
    val wrappedResponse = response.withPayload(payload)
    // If the error cannot be parsed as restJson1, the cause is wrapped in a SchemasException with
    // metadata but no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // The error code is matched exactly; an unlisted code, or any code not among these five,
    // becomes a SchemasException with the parsed message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata is attached to the chosen exception, whichever branch was taken, before it is
    // thrown.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

internal fun deserializeListRegistriesOperationBody(builder: ListRegistriesResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val REGISTRIES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Registries"))
    // OBJ_DESCRIPTOR is built from the two field descriptors above, which the match arms below
    // compare against findNextFieldIndex.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build(
        ListRegistriesOperationDeserializerDeserializeListRegistriesOperationBodyOBJDESCRIPTORClosure(NEXTTOKEN_DESCRIPTOR, REGISTRIES_DESCRIPTOR),
    )

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // ListRegistriesOperationSerializer sends ListRegistriesRequest.nextToken as a
                // query parameter; here the response's NextToken is stored as a plain string.
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                REGISTRIES_DESCRIPTOR.index -> builder.registries = deserializer.deserializeList(REGISTRIES_DESCRIPTOR) {
                    val col0 = mutableListOf<RegistrySummary>()
                    while (hasNextElement()) {
                        // Null elements are consumed and skipped, so [{...}, null, {...}] yields a
                        // list of two RegistrySummary values.
                        val el0 = if (nextHasValue()) { deserializeRegistrySummaryDocument(deserializer) } else { deserializeNull(); continue }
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
