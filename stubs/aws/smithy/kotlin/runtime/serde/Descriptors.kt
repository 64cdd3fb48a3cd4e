// Stand-in for the client runtime's serde descriptors: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.serde

import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

public enum class SerialKind { String, Boolean, Long, Timestamp, List, Map }

/**
 * Something known about a field, such as its name on the wire.
 */
public interface FieldTrait

/**
 * One field of an object; its index is its place in the object descriptor that registers it.
 */
public class SdkFieldDescriptor(public val kind: SerialKind, vararg traits: FieldTrait) {
    public val traits: List<FieldTrait> = traits.toList()
    public var index: Int = -1
        internal set

    internal val serialName: String
        get() = traits.filterIsInstance<JsonSerialName>().first().name
}

public class SdkObjectDescriptor private constructor(public val fields: List<SdkFieldDescriptor>) {
    public class DslBuilder {
        internal val fields = mutableListOf<SdkFieldDescriptor>()

        /** Registers the field, whose index becomes its place in this object. */
        public fun field(field: SdkFieldDescriptor) {
            field.index = fields.size
            fields.add(field)
        }
    }

    public companion object {
        public fun build(block: DslBuilder.() -> Unit): SdkObjectDescriptor =
            SdkObjectDescriptor(DslBuilder().apply(block).fields)
    }
}
