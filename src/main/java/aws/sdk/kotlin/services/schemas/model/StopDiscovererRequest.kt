/*
 * Carries the one discoverer id for a stop request. Callers write StopDiscovererRequest {
 * discovererId = ... }; invoke fills a new Builder and calls build, which @PublishedApi keeps
 * reachable from that public inline function.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Names the discoverer to stop.
 */
public class StopDiscovererRequest private constructor(builder: Builder) {
    public val discovererId: String? = builder.discovererId

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): StopDiscovererRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var discovererId: String? = null

        @PublishedApi
        internal fun build(): StopDiscovererRequest = StopDiscovererRequest(this)
    }
}
