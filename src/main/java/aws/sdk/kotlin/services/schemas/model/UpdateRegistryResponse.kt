/*
 * Immutable registry state returned by an update: description, ARN, name and a string-to-string
 * tags map. Every field is nullable, so any value left unset on the Builder reaches the response
 * as null.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * The registry after the update.
 */
public class UpdateRegistryResponse private constructor(builder: Builder) {
    public val description: String? = builder.description
    public val registryArn: String? = builder.registryArn
    public val registryName: String? = builder.registryName
    public val tags: Map<String, String>? = builder.tags

    public class Builder {
        public var description: String? = null
        public var registryArn: String? = null
        public var registryName: String? = null
        public var tags: Map<String, String>? = null

        @PublishedApi
        internal fun build(): UpdateRegistryResponse = UpdateRegistryResponse(this)
    }
}
