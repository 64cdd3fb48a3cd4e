/*
 * Read-only model of one schema version, copied from its Builder at construction. lastModified
 * uses the smithy runtime's Instant rather than java.time.
 */
package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.time.Instant

/**
 * One version of a schema, with its content.
 */
public class DescribeSchemaResponse private constructor(builder: Builder) {
    public val content: String? = builder.content
    public val lastModified: Instant? = builder.lastModified
    public val schemaArn: String? = builder.schemaArn
    public val schemaName: String? = builder.schemaName
    /**
     * schemaVersion and type are plain strings here, while SchemaVersionSummary types its type as
     * Type.
     */
    public val schemaVersion: String? = builder.schemaVersion
    public val type: String? = builder.type

    public class Builder {
        public var content: String? = null
        public var lastModified: Instant? = null
        public var schemaArn: String? = null
        public var schemaName: String? = null
        public var schemaVersion: String? = null
        public var type: String? = null

        @PublishedApi
        internal fun build(): DescribeSchemaResponse = DescribeSchemaResponse(this)
    }
}
