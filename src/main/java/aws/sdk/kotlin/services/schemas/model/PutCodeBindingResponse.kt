package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.time.Instant

/**
 * Every field is nullable and build() does no validation, so an all-null response can be built.
 */
public class PutCodeBindingResponse private constructor(builder: Builder) {
    /**
     * The date and time that code binding was created.
     */
    public val creationDate: Instant? = builder.creationDate

    /**
     * The date and time that code binding was modified.
     */
    public val lastModified: Instant? = builder.lastModified

    /**
     * Provides the schema version of code binding.
     */
    public val schemaVersion: String? = builder.schemaVersion

    /**
     * The current status of code binding generation.
     */
    public val status: CodeGenerationStatus? = builder.status

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): PutCodeBindingResponse = Builder().apply(block).build()
    }

    /**
     * Null fields print as "null". An empty response gives
     * PutCodeBindingResponse(creationDate=null,lastModified=null,schemaVersion=null,status=null).
     */
    public override fun toString(): String = buildString {
        append("PutCodeBindingResponse(")
        append("creationDate=$creationDate,")
        append("lastModified=$lastModified,")
        append("schemaVersion=$schemaVersion,")
        append("status=$status)")
    }

    /**
     * This uses the same fields and order as equals, so equal responses hash alike. A null adds 0,
     * so with only lastModified set, hashing to h, the result is 31 * 31 * h = 961 * h.
     */
    public override fun hashCode(): Int {
        var result = creationDate?.hashCode() ?: 0
        result = 31 * result + (lastModified?.hashCode() ?: 0)
        result = 31 * result + (schemaVersion?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as PutCodeBindingResponse

        if (creationDate != other.creationDate) return false
        if (lastModified != other.lastModified) return false
        if (schemaVersion != other.schemaVersion) return false
        if (status != other.status) return false

        return true
    }

    /**
     * The default empty block gives a new instance equal to this one but not the same reference.
     */
    public inline fun copy(block: Builder.() -> Unit = {}): PutCodeBindingResponse = Builder(this).apply(block).build()

    public class Builder {
        /**
         * The date and time that code binding was created.
         */
        public var creationDate: Instant? = null

        /**
         * The date and time that code binding was modified.
         */
        public var lastModified: Instant? = null

        /**
         * Provides the schema version of code binding.
         */
        public var schemaVersion: String? = null

        /**
         * The current status of code binding generation.
         */
        public var status: CodeGenerationStatus? = null

        public constructor()

        // The public inline copy calls this, so it must be @PublishedApi rather than plain
        // internal.
        @PublishedApi
        internal constructor(x: PutCodeBindingResponse) : this() {
            this.creationDate = x.creationDate
            this.lastModified = x.lastModified
            this.schemaVersion = x.schemaVersion
            this.status = x.status
        }

        @PublishedApi
        internal fun build(): PutCodeBindingResponse = PutCodeBindingResponse(this)
    }
}
