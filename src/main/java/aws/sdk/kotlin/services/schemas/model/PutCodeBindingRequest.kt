/*
 * Immutable set of four optional strings naming a code binding's language, registry, schema and
 * schema version, built only through its Builder. The companion invoke fills a fresh Builder from
 * a block, copy seeds one from an existing request, and both end in build calling the private
 * constructor, which reads each Builder field once.
 */
package aws.sdk.kotlin.services.schemas.model

public class PutCodeBindingRequest private constructor(builder: Builder) {
    /**
     * The language of the code binding.
     */
    public val language: String? = builder.language

    /**
     * The name of the registry.
     */
    public val registryName: String? = builder.registryName

    /**
     * The name of the schema.
     */
    public val schemaName: String? = builder.schemaName

    /**
     * The version of the schema.
     */
    public val schemaVersion: String? = builder.schemaVersion

    public companion object {
        /**
         * Fields the block leaves unset stay null; build does no checks on them.
         */
        public inline operator fun invoke(block: Builder.() -> Unit): PutCodeBindingRequest = Builder().apply(block).build()
    }

    public override fun toString(): String = buildString {
        append("PutCodeBindingRequest(")
        append("language=$language,")
        append("registryName=$registryName,")
        append("schemaName=$schemaName,")
        append("schemaVersion=$schemaVersion)")
    }

    public override fun hashCode(): Int {
        var result = language?.hashCode() ?: 0
        result = 31 * result + (registryName?.hashCode() ?: 0)
        result = 31 * result + (schemaName?.hashCode() ?: 0)
        // Each step multiplies by 31 before adding, so the order of fields affects the hash, and
        // null fields add 0.
        result = 31 * result + (schemaVersion?.hashCode() ?: 0)
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match; two requests are then equal only when all four fields are equal.
        if (other == null || this::class != other::class) return false

        other as PutCodeBindingRequest

        if (language != other.language) return false
        if (registryName != other.registryName) return false
        if (schemaName != other.schemaName) return false
        if (schemaVersion != other.schemaVersion) return false

        return true
    }

    /**
     * With the default empty block this gives a new instance equal to this one.
     */
    public inline fun copy(block: Builder.() -> Unit = {}): PutCodeBindingRequest = Builder(this).apply(block).build()

    public class Builder {
        /**
         * The language of the code binding.
         */
        public var language: String? = null

        /**
         * The name of the registry.
         */
        public var registryName: String? = null

        /**
         * The name of the schema.
         */
        public var schemaName: String? = null

        /**
         * The version of the schema.
         */
        public var schemaVersion: String? = null

        public constructor()

        @PublishedApi
        internal constructor(x: PutCodeBindingRequest) : this() {
            this.language = x.language
            this.registryName = x.registryName
            this.schemaName = x.schemaName
            this.schemaVersion = x.schemaVersion
        }

        @PublishedApi
        internal fun build(): PutCodeBindingRequest = PutCodeBindingRequest(this)
    }
}
