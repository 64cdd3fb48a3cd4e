/*
 * Read-only entry of a ListSchemasResponse, with each property copied from its Builder at
 * construction and null when unset.
 */
package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.time.Instant

/**
 * A schema in a list of schemas.
 */
public class SchemaSummary private constructor(builder: Builder) {
    public val lastModified: Instant? = builder.lastModified
    public val schemaArn: String? = builder.schemaArn
    public val schemaName: String? = builder.schemaName
    public val tags: Map<String, String>? = builder.tags
    /**
     * A Long, not an Int. Null means the count was not set, which is not the same as zero.
     */
    public val versionCount: Long? = builder.versionCount

    public class Builder {
        public var lastModified: Instant? = null
        public var schemaArn: String? = null
        public var schemaName: String? = null
        public var tags: Map<String, String>? = null
        public var versionCount: Long? = null

        @PublishedApi
        internal fun build(): SchemaSummary = SchemaSummary(this)
    }
}
