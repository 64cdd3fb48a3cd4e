/*
 * Read-only discoverer model with the same seven properties as CreateDiscovererResponse, each
 * copied from its Builder at construction. There is no companion invoke, so instances come only
 * from Builder.build.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * The discoverer as the service holds it.
 */
public class DescribeDiscovererResponse private constructor(builder: Builder) {
    public val crossAccount: Boolean? = builder.crossAccount
    public val description: String? = builder.description
    public val discovererArn: String? = builder.discovererArn
    public val discovererId: String? = builder.discovererId
    public val sourceArn: String? = builder.sourceArn
    /**
     * Typed as the DiscovererState enum, whose entries are Started and Stopped; null when absent.
     */
    public val state: DiscovererState? = builder.state
    public val tags: Map<String, String>? = builder.tags

    public class Builder {
        public var crossAccount: Boolean? = null
        public var description: String? = null
        public var discovererArn: String? = null
        public var discovererId: String? = null
        public var sourceArn: String? = null
        public var state: DiscovererState? = null
        public var tags: Map<String, String>? = null

        @PublishedApi
        internal fun build(): DescribeDiscovererResponse = DescribeDiscovererResponse(this)
    }
}
