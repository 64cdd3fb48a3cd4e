/*
 * Reads one JSON object into a SchemaVersionSummary. Four string keys are registered; the loop
 * fills the builder for each key reported by findNextFieldIndex, converts Type into the Type model
 * value, skips any other key, and stops when the index is null at the object's end.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.SchemaVersionSummary
import aws.sdk.kotlin.services.schemas.model.Type
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeSchemaVersionSummaryDocument(deserializer: Deserializer): SchemaVersionSummary {
    val builder = SchemaVersionSummary.Builder()
    val SCHEMAARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaArn"))
    val SCHEMANAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaName"))
    // SchemaVersion is kept as a plain string, not parsed as a number.
    val SCHEMAVERSION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaVersion"))
    val TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Type"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(SCHEMAARN_DESCRIPTOR)
        field(SCHEMANAME_DESCRIPTOR)
        field(SCHEMAVERSION_DESCRIPTOR)
        field(TYPE_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                SCHEMAARN_DESCRIPTOR.index -> builder.schemaArn = deserializeString()

                SCHEMANAME_DESCRIPTOR.index -> builder.schemaName = deserializeString()

                SCHEMAVERSION_DESCRIPTOR.index -> builder.schemaVersion = deserializeString()

                // Type is read as its wire string and then mapped through Type.fromValue.
                TYPE_DESCRIPTOR.index -> builder.type = deserializeString()
                    .let {Type.fromValue(it)}

                // Null ends the loop; skipValue on unknown keys consumes their values so reading
                // stays aligned for the next key.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
