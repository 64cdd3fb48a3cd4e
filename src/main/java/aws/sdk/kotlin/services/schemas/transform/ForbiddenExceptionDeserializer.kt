/*
 * Builds a ForbiddenException from an HTTP error response. deserialize reads the whole body and,
 * when bytes exist, passes them with a new builder to deserializeForbiddenExceptionError. That
 * function registers the Code and Message descriptors in an object descriptor and reads the JSON
 * object key by key, filling the builder. The operation error handlers here call deserialize when
 * the parsed code is "ForbiddenException".
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.ForbiddenException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class ForbiddenExceptionDeserializer : HttpDeserialize<ForbiddenException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ForbiddenException {
        val builder = ForbiddenException.Builder()
        // An absent body leaves the builder empty, giving an exception whose code and message are
        // null.
        response.body.readAll()?.let { deserializeForbiddenExceptionError(builder, it) }
        return builder.build()
    }
}

internal fun deserializeForbiddenExceptionError(builder: ForbiddenException.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CODE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Code"))
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Message"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CODE_DESCRIPTOR)
        field(MESSAGE_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // Each matched key assigns its string, so a duplicate key keeps the last value;
            // unmatched keys are skipped, and null marks the end of the object.
            when (findNextFieldIndex()) {
                CODE_DESCRIPTOR.index -> builder.code = deserializeString()
                MESSAGE_DESCRIPTOR.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
