/*
 * Request naming the registry to describe. The example builds it as DescribeRegistryRequest {
 * registryName = "payments" }.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Names the registry to describe.
 */
public class DescribeRegistryRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName

    public companion object {
        /**
         * Runs the block on a new Builder, then builds exactly once.
         */
        public inline operator fun invoke(block: Builder.() -> Unit): DescribeRegistryRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null

        @PublishedApi
        internal fun build(): DescribeRegistryRequest = DescribeRegistryRequest(this)
    }
}
