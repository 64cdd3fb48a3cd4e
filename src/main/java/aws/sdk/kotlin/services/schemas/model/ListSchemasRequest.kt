/*
 * Paging request for one registry's schemas, built through the companion invoke; unset fields stay
 * null.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * A page of a registry's schemas.
 */
public class ListSchemasRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName
    /**
     * An Int? with no range check here, so zero or negative values pass through to the serializer.
     */
    public val limit: Int? = builder.limit
    public val nextToken: String? = builder.nextToken

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): ListSchemasRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null
        public var limit: Int? = null
        public var nextToken: String? = null

        @PublishedApi
        internal fun build(): ListSchemasRequest = ListSchemasRequest(this)
    }
}
