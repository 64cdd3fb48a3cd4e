/*
 * Immutable result of a start call, holding the discoverer id and its state as read from a Builder
 * when build runs; either value is null if it was never set on the builder.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * The discoverer's id and state after the start.
 */
public class StartDiscovererResponse private constructor(builder: Builder) {
    public val discovererId: String? = builder.discovererId
    public val state: DiscovererState? = builder.state

    public class Builder {
        public var discovererId: String? = null
        public var state: DiscovererState? = null

        @PublishedApi
        internal fun build(): StartDiscovererResponse = StartDiscovererResponse(this)
    }
}
