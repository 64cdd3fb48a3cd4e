package aws.sdk.kotlin.services.schemas.model

/**
 * Events, each a JSON object in a string, from which a schema of the given type is inferred.
 */
public class GetDiscoveredSchemaRequest private constructor(builder: Builder) {
    /**
     * Holds the builder's list itself, not a copy. Each entry is one event as a string.
     */
    public val events: List<String>? = builder.events
    /**
     * An enum here, not a free string.
     */
    public val type: Type? = builder.type

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): GetDiscoveredSchemaRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var events: List<String>? = null
        public var type: Type? = null

        @PublishedApi
        internal fun build(): GetDiscoveredSchemaRequest = GetDiscoveredSchemaRequest(this)
    }
}
