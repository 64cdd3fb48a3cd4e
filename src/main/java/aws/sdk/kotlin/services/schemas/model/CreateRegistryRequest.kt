/*
 * Request for creating a registry. It is built with CreateRegistryRequest { registryName = ... },
 * which runs the block on a new Builder and builds once.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Creates a registry under its name, with an optional description and tags.
 */
public class CreateRegistryRequest private constructor(builder: Builder) {
    /**
     * Nothing is checked at build time, so an unset registryName is null here rather than an
     * error.
     */
    public val registryName: String? = builder.registryName
    public val description: String? = builder.description
    public val tags: Map<String, String>? = builder.tags

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): CreateRegistryRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null
        public var description: String? = null
        public var tags: Map<String, String>? = null

        @PublishedApi
        internal fun build(): CreateRegistryRequest = CreateRegistryRequest(this)
    }
}
