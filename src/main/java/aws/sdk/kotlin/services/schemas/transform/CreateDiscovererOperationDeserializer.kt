/*
 * Turns the HTTP response of a CreateDiscoverer call into either a CreateDiscovererResponse or a
 * thrown exception. CreateDiscovererOperationDeserializer checks the status first. A non-success
 * response goes to throwCreateDiscovererError, which reads the body, parses the restJson1 error
 * code and picks a typed exception. A success response has its body read and passed to
 * deserializeCreateDiscovererOperationBody, which fills a builder field by field before the
 * builder is built.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.CreateDiscovererResponse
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

/**
 * Returning Nothing marks that every path ends in a throw, so callers never continue past this
 * call.
 */
internal suspend fun throwCreateDiscovererError(
    context: ExecutionContext,
    response: HttpResponse,
): Nothing {
    val payload = response.body.readAll()
    // The body stream is consumed by readAll above, so wrappedResponse, not response, is what gets
    // passed to the error deserializers and the metadata setter.
    val wrappedResponse = response.withPayload(payload)

    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body cannot be parsed, a generic SchemasException is thrown with the parse
        // failure as its cause, and its metadata is set with null error details.
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        setAseErrorMetadata(e, wrappedResponse, null)
        throw e
    }

    // The code is matched exactly against six error names; any other code yields a generic
    // SchemasException that carries the parsed message.
    val exception = when (errorDetails.code) {
        "ConflictException" -> ConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> SchemasException(errorDetails.message)
    }

    // Metadata is attached to whichever exception was chosen, typed or generic, before it is
    // thrown.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}

internal fun deserializeCreateDiscovererOperationBody(builder: CreateDiscovererResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // The descriptors are built on each call, and the when below matches on the indices they get
    // from OBJ_DESCRIPTOR, so each field here must also be registered there.
    val CROSSACCOUNT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("CrossAccount"))
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Description"))
    val DISCOVERERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DiscovererArn"))
    val DISCOVERERID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DiscovererId"))
    val SOURCEARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SourceArn"))
    val STATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("State"))
    // The wire name is lowercase "tags", unlike the other keys, and it must match the JSON
    // exactly.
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
        // Fields are read in the order they appear in the payload; a null index ends the object,
        // and unknown keys are skipped so that extra fields do not fail the parse.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                CROSSACCOUNT_DESCRIPTOR.index -> builder.crossAccount = deserializeBoolean()
                DESCRIPTION_DESCRIPTOR.index -> builder.description = deserializeString()
                DISCOVERERARN_DESCRIPTOR.index -> builder.discovererArn = deserializeString()
                DISCOVERERID_DESCRIPTOR.index -> builder.discovererId = deserializeString()
                SOURCEARN_DESCRIPTOR.index -> builder.sourceArn = deserializeString()
                STATE_DESCRIPTOR.index -> builder.state = deserializeString().let { DiscovererState.fromValue(it) }
                // A fresh map is built for each tags object, and it replaces any earlier value on
                // the builder.
                TAGS_DESCRIPTOR.index -> builder.tags = deserializer.deserializeMap(TAGS_DESCRIPTOR) {
                    val map0 = mutableMapOf<String, String>()
                    while (hasNextEntry()) {
                        val k0 = key()
                        // entries with a null value are consumed and left out of the map
                        if (nextHasValue()) {
                            map0[k0] = deserializeString()
                        } else {
                            deserializeNull()
                        }
                    }
                    map0
                }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}

internal class CreateDiscovererOperationDeserializer : HttpDeserialize<CreateDiscovererResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): CreateDiscovererResponse {
        // throwCreateDiscovererError never returns, so the code below runs only for success
        // statuses.
        if (!response.status.isSuccess()) throwCreateDiscovererError(context, response)

        val builder = CreateDiscovererResponse.Builder()
        // If readAll yields null, no field is set and build() returns a response with every field
        // unset.
        response.body.readAll()?.let { deserializeCreateDiscovererOperationBody(builder, it) }
        return builder.build()
    }
}
