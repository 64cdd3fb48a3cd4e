/*
 * Request naming one discoverer by id. It is built through the companion invoke, which runs the
 * caller's block on a new Builder.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Names the discoverer to describe.
 */
public class DescribeDiscovererRequest private constructor(builder: Builder) {
    /**
     * Null when unset; nothing here rejects that.
     */
    public val discovererId: String? = builder.discovererId

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): DescribeDiscovererRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var discovererId: String? = null

        @PublishedApi
        internal fun build(): DescribeDiscovererRequest = DescribeDiscovererRequest(this)
    }
}
