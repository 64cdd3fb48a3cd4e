/*
 * Turns the HTTP response of the UpdateRegistry call into either an UpdateRegistryResponse or a
 * thrown exception. UpdateRegistryOperationDeserializer checks the status first. A non-success
 * status goes to throwUpdateRegistryError, which reads the body, parses a restJson1 error code and
 * maps it to a typed exception. A success status reads the body and passes the bytes to
 * deserializeUpdateRegistryOperationBody, which fills a response builder field by field.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.SchemasException
import aws.sdk.kotlin.services.schemas.model.UpdateRegistryResponse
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
 * Declared as returning Nothing because every path throws: a parse failure, a typed exception
 * chosen by error code, or a generic SchemasException.
 */
suspend fun throwUpdateRegistryError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body has already been read, so the error deserializers are given a response wrapped with
    // that payload.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // An unparseable error body still yields a SchemasException that keeps the parse failure
        // as its cause, with metadata set and null error details.
        throw SchemasException("Failed to parse response as 'restJson1' error", ex).also { setAseErrorMetadata(it, wrappedResponse, null) }
    }
    // Codes are matched exactly. Any code not listed, for example "ThrottlingException", falls to
    // the generic SchemasException with the parsed message.
    val ex = when (errorDetails.code) {
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata is attached to whichever exception the when picked, including the generic fallback.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}

/**
 * Fields missing from the JSON leave their builder properties unset. The descriptors are rebuilt
 * on each call.
 */
fun deserializeUpdateRegistryOperationBody(builder: UpdateRegistryResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Description"))
    val REGISTRYARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegistryArn"))
    val REGISTRYNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegistryName"))
    // Unlike the other three fields, this wire name is lower case, and matching uses this exact
    // name.
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("tags"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DESCRIPTION_DESCRIPTOR)
        field(REGISTRYARN_DESCRIPTOR)
        field(REGISTRYNAME_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Reads fields until findNextFieldIndex returns null at the end of the object.
        // Unrecognised fields are skipped, so extra keys do not stop parsing.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                DESCRIPTION_DESCRIPTOR.index -> builder.description = deserializeString()
                REGISTRYARN_DESCRIPTOR.index -> builder.registryArn = deserializeString()
                REGISTRYNAME_DESCRIPTOR.index -> builder.registryName = deserializeString()
                TAGS_DESCRIPTOR.index -> builder.tags = deserializer.deserializeMap(TAGS_DESCRIPTOR) {
                    val col0 = mutableMapOf<String, String>()
                    while (hasNextEntry()) {
                        val key0 = key()
                        // Entries with a null value are consumed and left out of the map
                        val value0 = if (nextHasValue()) { deserializeString() } else { deserializeNull(); continue }
                        // A repeated key overwrites the earlier entry. For example,
                        // {"a":"1","a":"2"} yields {a=2}.
                        col0[key0] = value0
                    }
                    col0
                }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal class UpdateRegistryOperationDeserializer : HttpDeserialize<UpdateRegistryResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateRegistryResponse {
        // Because throwUpdateRegistryError returns Nothing, the builder code below runs only for
        // success statuses.
        if (!response.status.isSuccess()) throwUpdateRegistryError(context, response)

        val builder = UpdateRegistryResponse.Builder()
        // If readAll yields null, the builder stays empty and an all-unset response is still
        // built.
        response.body.readAll()?.let { deserializeUpdateRegistryOperationBody(builder, it) }
        return builder.build()
    }
}
