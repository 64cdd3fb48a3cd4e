/*
 * Holds the inferred schema content as a nullable string copied from its Builder at construction.
 * There is no companion invoke.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * The schema inferred from the events.
 */
public class GetDiscoveredSchemaResponse private constructor(builder: Builder) {
    public val content: String? = builder.content

    public class Builder {
        public var content: String? = null

        @PublishedApi
        internal fun build(): GetDiscoveredSchemaResponse = GetDiscoveredSchemaResponse(this)
    }
}
