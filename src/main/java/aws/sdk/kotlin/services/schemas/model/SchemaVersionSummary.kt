/*
 * Read-only entry of a ListSchemaVersionsResponse, copied from its Builder at construction; unset
 * properties stay null.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * A version in a list of a schema's versions.
 */
public class SchemaVersionSummary private constructor(builder: Builder) {
    public val schemaArn: String? = builder.schemaArn
    public val schemaName: String? = builder.schemaName
    public val schemaVersion: String? = builder.schemaVersion
    /**
     * Typed as Type, while DescribeSchemaResponse keeps its type as a plain String.
     */
    public val type: Type? = builder.type

    public class Builder {
        public var schemaArn: String? = null
        public var schemaName: String? = null
        public var schemaVersion: String? = null
        public var type: Type? = null

        @PublishedApi
        internal fun build(): SchemaVersionSummary = SchemaVersionSummary(this)
    }
}
