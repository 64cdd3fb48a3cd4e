/*
 * Adds five SchemaSummary field descriptors to an object descriptor builder, in a fixed order.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor

internal class SchemaSummaryDocumentDeserializerDeserializeSchemaSummaryDocumentOBJDESCRIPTORClosure(
    private val lastModifiedDescriptor: SdkFieldDescriptor,
    private val schemaArnDescriptor: SdkFieldDescriptor,
    private val schemaNameDescriptor: SdkFieldDescriptor,
    private val tagsDescriptor: SdkFieldDescriptor,
    private val versionCountDescriptor: SdkFieldDescriptor,
): (SdkObjectDescriptor.DslBuilder) -> Unit {
    /**
     * Each field call registers one descriptor, so running this block adds exactly these five
     * fields to the object descriptor being built.
     */
    override fun invoke(objectBuilder: SdkObjectDescriptor.DslBuilder) {
        objectBuilder.field(lastModifiedDescriptor)
        objectBuilder.field(schemaArnDescriptor)
        objectBuilder.field(schemaNameDescriptor)
        objectBuilder.field(tagsDescriptor)
        objectBuilder.field(versionCountDescriptor)

    }
}
