/*
 * Names a registry and the new description to give it. Both fields start null and stay null unless
 * set inside the invoke block, which fills a Builder and then calls the @PublishedApi build.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Sets a new description on a registry.
 */
public class UpdateRegistryRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName
    public val description: String? = builder.description

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): UpdateRegistryRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null
        public var description: String? = null

        @PublishedApi
        internal fun build(): UpdateRegistryRequest = UpdateRegistryRequest(this)
    }
}
