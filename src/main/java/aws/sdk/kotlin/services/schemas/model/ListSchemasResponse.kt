package aws.sdk.kotlin.services.schemas.model

/**
 * A page of schemas, and the token of the next page while more remain.
 */
public class ListSchemasResponse private constructor(builder: Builder) {
    /**
     * Present while more schemas remain. Keep requesting until it comes back null.
     */
    public val nextToken: String? = builder.nextToken
    public val schemas: List<SchemaSummary>? = builder.schemas

    public class Builder {
        public var nextToken: String? = null
        public var schemas: List<SchemaSummary>? = null

        @PublishedApi
        internal fun build(): ListSchemasResponse = ListSchemasResponse(this)
    }
}
