/*
 * Turns an HTTP response into a DescribeRegistryResponse, or throws a service exception. A success
 * status sends the JSON body into a builder field by field. Any other status goes to
 * throwDescribeRegistryError. That function reads the body, takes the error code from it and
 * builds the matching exception type. It then attaches the response and error details to that
 * exception. The status check runs before the body is read, because the error path reads the body
 * itself.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.schemas.model.DescribeRegistryResponse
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

internal class DescribeRegistryOperationDeserializer : HttpDeserialize<DescribeRegistryResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeRegistryResponse {
        // The error function returns Nothing, so the builder below is reached only for success
        // statuses.
        if (!response.status.isSuccess()) {
            throwDescribeRegistryError(context, response)
        }

        val builder = DescribeRegistryResponse.Builder()
        
        // If readAll yields null, parsing is skipped and build() returns a response with every
        // field unset.
        response.body.readAll()?.let { deserializeDescribeRegistryOperationBody(builder, it) }

        return builder.build()
    }
}

internal suspend fun throwDescribeRegistryError(
    context: ExecutionContext,
    response: HttpResponse
): Nothing {
    // The body is read once here. The per-code deserializers get it through wrappedResponse rather
    // than the original response.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    // If the error envelope cannot be parsed, a generic SchemasException is thrown with the parse
    // failure as its cause. Its metadata carries no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch(ex: Exception) {
        val e = SchemasException("Failed to parse response as 'restJson1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // Example: code "NotFoundException" is handled by NotFoundExceptionDeserializer. An unlisted
    // code such as "ThrottlingException" becomes a plain SchemasException that carries only the
    // parsed message.
    val e = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "ServiceUnavailableException" -> ServiceUnavailableExceptionDeserializer().deserialize(context, wrappedResponse)
        "UnauthorizedException" -> UnauthorizedExceptionDeserializer().deserialize(context, wrappedResponse)

        else -> SchemasException(errorDetails.message)
    }
    // Metadata is set after the branch is chosen, so every exception, including the fallback,
    // carries the wrapped response and the error details.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}

internal fun deserializeDescribeRegistryOperationBody(builder: DescribeRegistryResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    
    
    // Key names are matched as written here. Note that "tags" is lowercase while the other three
    // keys are capitalized.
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
        // The loop reads one field per pass until findNextFieldIndex returns null at the end of
        // the object. Keys outside the four descriptors reach skipValue and are ignored.
        loop@while(true) {
            when(findNextFieldIndex()) {
                DESCRIPTION_DESCRIPTOR.index -> builder.description = deserializeString()
                REGISTRYARN_DESCRIPTOR.index -> builder.registryArn = deserializeString()
                REGISTRYNAME_DESCRIPTOR.index -> builder.registryName = deserializeString()
                // A fresh map replaces builder.tags each time the key appears. Inside the map, a
                // repeated key keeps its last value, so {"a":"1","a":"2"} gives a=2. {"a":null}
                // gives an empty map.
                TAGS_DESCRIPTOR.index -> builder.tags =
                    deserializer.deserializeMap(TAGS_DESCRIPTOR) {
                        val map0 = mutableMapOf<String, String>()
                        while (hasNextEntry()) {
                            val k0 = key()
                            // null map values are consumed and dropped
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
