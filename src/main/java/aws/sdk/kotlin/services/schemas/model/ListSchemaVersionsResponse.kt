package aws.sdk.kotlin.services.schemas.model

/**
 * A page of versions, and the token of the next page while more remain.
 */
public class ListSchemaVersionsResponse private constructor(builder: Builder) {
    /**
     * Present while more versions remain. Keep requesting until it comes back null.
     */
    public val nextToken: String? = builder.nextToken
    public val schemaVersions: List<SchemaVersionSummary>? = builder.schemaVersions

    public class Builder {
        public var nextToken: String? = null
        public var schemaVersions: List<SchemaVersionSummary>? = null

        @PublishedApi
        internal fun build(): ListSchemaVersionsResponse = ListSchemaVersionsResponse(this)
    }
}
