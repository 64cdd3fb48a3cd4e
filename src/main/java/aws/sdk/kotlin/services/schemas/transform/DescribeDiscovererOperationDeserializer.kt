/*
 * Converts a DescribeDiscoverer HTTP response into either a DescribeDiscovererResponse or a thrown
 * exception. deserialize checks the status first. On a failure status,
 * throwDescribeDiscovererError reads the body once, parses the restJson1 error code and picks the
 * matching exception deserializer. On success the body goes to
 * deserializeDescribeDiscovererOperationBody, which maps seven JSON fields, including a
 * string-to-string tags map, onto the response builder.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.DescribeDiscovererResponse
import aws.sdk.kotlin.services.schemas.model.DiscovererState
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

internal class DescribeDiscovererOperationDeserializer : HttpDeserialize<DescribeDiscovererResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeDiscovererResponse {
        // throwDescribeDiscovererError returns Nothing, so the lines below run only for a
        // successful status.
        if (!response.status.isSuccess()) throwDescribeDiscovererError(context, response)

        val builder = DescribeDiscovererResponse.Builder()
        response.body.readAll()?.let { deserializeDescribeDiscovererOperationBody(builder, it) }
        return builder.build()
    }
}

/**
 * Every path ends in a throw: a code-specific exception, a generic SchemasException for unlisted
 * codes, or a SchemasException reporting that the error could not be parsed.
 */
internal suspend fun throwDescribeDiscovererError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body has already been read into payload, so the error deserializers below receive
    // wrappedResponse, which carries those same bytes, instead of the original response.
    val wrappedResponse = response.withPayload(payload)
    // If the headers and payload cannot be parsed as a restJson1 error, the cause is wrapped in a
    // SchemasException that gets response metadata but no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // The error code is matched as an exact string. For example, "NotFoundException" builds its
    // own type, while any unlisted code yields a SchemasException holding the parsed message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }
    // Metadata is attached after the exception is built, whichever branch was taken, so typed and
    // generic errors alike carry the response and the parsed details.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

/**
 * Fields absent from the payload leave their builder values null, and unknown keys are skipped.
 */
internal fun deserializeDescribeDiscovererOperationBody(builder: DescribeDiscovererResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CROSSACCOUNT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("CrossAccount"))
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Description"))
    val DISCOVERERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DiscovererArn"))
    val DISCOVERERID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DiscovererId"))
    val SOURCEARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SourceArn"))
    val STATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("State"))
    // The tags key is lowercase on the wire, unlike the capitalized names of the other fields.
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("tags"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CROSSACCOUNT_DESCRIPTOR)
        field(DESCRIPTION_DESCRIPTOR)
        field(DISCOVERERARN_DESCRIPTOR)
        field(DISCOVERERID_DESCRIPTOR)
        field(SOURCEARN_DESCRIPTOR)
        field(STATE_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                CROSSACCOUNT_DESCRIPTOR.index -> builder.crossAccount = deserializeBoolean()
                DESCRIPTION_DESCRIPTOR.index -> builder.description = deserializeString()
                DISCOVERERARN_DESCRIPTOR.index -> builder.discovererArn = deserializeString()
                DISCOVERERID_DESCRIPTOR.index -> builder.discovererId = deserializeString()
                SOURCEARN_DESCRIPTOR.index -> builder.sourceArn = deserializeString()
                // State arrives as a string and is converted through DiscovererState.fromValue.
                STATE_DESCRIPTOR.index -> builder.state = DiscovererState.fromValue(deserializeString())
                TAGS_DESCRIPTOR.index -> builder.tags = deserializer.deserializeMap(TAGS_DESCRIPTOR) {
                    val map0 = mutableMapOf<String, String>()
                    while (hasNextEntry()) {
                        val k0 = key()
                        // A null tag value is consumed and its key is dropped:
                        // {"env":"dev","x":null} yields {env=dev}.
                        val v0 = if (nextHasValue()) { deserializeString() } else { deserializeNull(); continue }
                        map0[k0] = v0
                    }
                    map0
                }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
