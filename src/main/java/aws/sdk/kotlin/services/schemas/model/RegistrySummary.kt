/*
 * Read-only entry of a ListRegistriesResponse, copied from its Builder at construction. The
 * example prints the registryName and tags of each entry, and unset fields print as null.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * A registry in a list of registries.
 */
public class RegistrySummary private constructor(builder: Builder) {
    public val registryArn: String? = builder.registryArn
    public val registryName: String? = builder.registryName
    public val tags: Map<String, String>? = builder.tags

    public class Builder {
        public var registryArn: String? = null
        public var registryName: String? = null
        public var tags: Map<String, String>? = null

        @PublishedApi
        internal fun build(): RegistrySummary = RegistrySummary(this)
    }
}
