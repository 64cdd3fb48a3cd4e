/*
 * Reads one JSON object into a RegistrySummary. The descriptors register the three known keys, and
 * the loop asks findNextFieldIndex for each next key, copies matching values into the builder, and
 * skips anything else until the index comes back null at the end of the object.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.RegistrySummary
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeRegistrySummaryDocument(deserializer: Deserializer): RegistrySummary {
    val builder = RegistrySummary.Builder()
    val REGISTRYARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegistryArn"))
    val REGISTRYNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegistryName"))
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("tags"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(REGISTRYARN_DESCRIPTOR)
        field(REGISTRYNAME_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                REGISTRYARN_DESCRIPTOR.index -> builder.registryArn = deserializeString()

                REGISTRYNAME_DESCRIPTOR.index -> builder.registryName = deserializeString()

                // Tags are read into a fresh map each time, so an empty object yields an empty
                // map, and a repeated key keeps its last value.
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

                // Null marks the end of the object; any unknown key falls to skipValue so its
                // value is consumed and the reader stays aligned on the next key.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // Keys absent from the input leave their builder properties unset.
    return builder.build()
}
