/*
 * Reads one JSON object into a SchemaSummary, dispatching on findNextFieldIndex in the same loop
 * shape as the registry summary reader, here over five keys. Besides strings it handles a
 * timestamp, a tags map, and a Long count; unrecognised keys are skipped and the loop ends when
 * the index is null. The builder is only built after the whole object is consumed.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.SchemaSummary
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal fun deserializeSchemaSummaryDocument(deserializer: Deserializer): SchemaSummary {
    val builder = SchemaSummary.Builder()
    // LastModified is declared with the Timestamp kind, but the decode step below reads it as a
    // string and converts it itself.
    val LASTMODIFIED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("LastModified"))
    val SCHEMAARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaArn"))
    val SCHEMANAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SchemaName"))
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("tags"))
    val VERSIONCOUNT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("VersionCount"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(LASTMODIFIED_DESCRIPTOR)
        field(SCHEMAARN_DESCRIPTOR)
        field(SCHEMANAME_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
        field(VERSIONCOUNT_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // LastModified arrives as epoch seconds and is read through its string form. For
                // example "60" becomes the instant 60 seconds after the epoch.
                LASTMODIFIED_DESCRIPTOR.index -> builder.lastModified = deserializeString()
                    .let {Instant.fromEpochSeconds(it)}

                SCHEMAARN_DESCRIPTOR.index -> builder.schemaArn = deserializeString()

                SCHEMANAME_DESCRIPTOR.index -> builder.schemaName = deserializeString()

                // The map is rebuilt on each read, so an empty tags object gives an empty map
                // rather than leaving tags unset, and a repeated key keeps its last value.
                TAGS_DESCRIPTOR.index -> builder.tags = deserializer.deserializeMap(TAGS_DESCRIPTOR) {
                    val map0 = mutableMapOf<String, String>()
                    while (hasNextEntry()) {
                        val k0 = key()
                        // null entries are consumed and dropped
                        if (nextHasValue()) {
                            map0[k0] = deserializeString()
                        } else {
                            deserializeNull()
                        }
                    }
                    map0
                }

                // VersionCount is read as a JSON number into a Long.
                VERSIONCOUNT_DESCRIPTOR.index -> builder.versionCount = deserializeLong()

                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // Any key missing from the input leaves its builder property unset.
    return builder.build()
}
