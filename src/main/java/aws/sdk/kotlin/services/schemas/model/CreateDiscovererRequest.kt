/*
 * Request model built with CreateDiscovererRequest { ... }. The companion's invoke runs the block
 * on a new Builder and builds it, and each property is read from the builder once.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Creates a discoverer of schemas in the events of a source.
 */
public class CreateDiscovererRequest private constructor(builder: Builder) {
    public val description: String? = builder.description
    public val sourceArn: String? = builder.sourceArn
    /**
     * Nullable, so null means the caller left it unset, which is not the same as false.
     */
    public val crossAccount: Boolean? = builder.crossAccount
    public val tags: Map<String, String>? = builder.tags

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): CreateDiscovererRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var description: String? = null
        public var sourceArn: String? = null
        public var crossAccount: Boolean? = null
        public var tags: Map<String, String>? = null

        @PublishedApi
        internal fun build(): CreateDiscovererRequest = CreateDiscovererRequest(this)
    }
}
