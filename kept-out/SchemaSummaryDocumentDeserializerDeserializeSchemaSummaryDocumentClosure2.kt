/*
 * Populates a SchemaSummary.DslBuilder from a field iterator. Each field index reported by the
 * iterator is compared with the index of one of five descriptors, and the matching value is
 * decoded into the corresponding builder property. The builder is mutated in place and nothing is
 * returned.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.sdk.kotlin.services.schemas.model.SchemaSummary
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.time.Instant

internal class SchemaSummaryDocumentDeserializerDeserializeSchemaSummaryDocumentClosure2(
    private val lastModifiedDescriptor: SdkFieldDescriptor,
    private val builder: SchemaSummary.DslBuilder,
    private val schemaArnDescriptor: SdkFieldDescriptor,
    private val schemaNameDescriptor: SdkFieldDescriptor,
    private val tagsDescriptor: SdkFieldDescriptor,
    private val deserializer: Deserializer,
    private val versionCountDescriptor: SdkFieldDescriptor,
) : suspend (Deserializer.FieldIterator) -> Unit {
    override suspend fun invoke(fieldIterator: Deserializer.FieldIterator) {
        with(fieldIterator) {
            // Reads fields until the struct is exhausted; unknown fields are skipped
            while (true) {
                when (findNextFieldIndex()) {
                    // The value is decoded as a string and passed through
                    // Instant.fromEpochSeconds, so the builder receives an Instant rather than raw
                    // text.
                    lastModifiedDescriptor.index -> builder.lastModified = deserializeString().let { Instant.fromEpochSeconds(it) }
                    schemaArnDescriptor.index -> builder.schemaArn = deserializeString()
                    schemaNameDescriptor.index -> builder.schemaName = deserializeString()
                    // Tags are read through the outer deserializer rather than the iterator,
                    // because a map needs its own nested pass. That pass uses tagsDescriptor and a
                    // fresh closure instance to handle the entries.
                    tagsDescriptor.index -> builder.tags = deserializer.deserializeMap(tagsDescriptor, SchemaSummaryDocumentDeserializerDeserializeSchemaSummaryDocumentClosure2x2())
                    versionCountDescriptor.index -> builder.versionCount = deserializeLong()
                    // A null index marks the end of the struct. Properties whose fields never
                    // appeared keep whatever value the builder already held.
                    null -> break
                    else -> skipValue()
                }
            }
        }
    }
}
