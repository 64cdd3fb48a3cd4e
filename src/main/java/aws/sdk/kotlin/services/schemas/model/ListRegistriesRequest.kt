/*
 * Paging request built through the companion invoke. Both fields default to null, so the example's
 * empty ListRegistriesRequest {} leaves limit and nextToken unset.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * A page of registries.
 */
public class ListRegistriesRequest private constructor(builder: Builder) {
    public val limit: Int? = builder.limit
    public val nextToken: String? = builder.nextToken

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): ListRegistriesRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var limit: Int? = null
        public var nextToken: String? = null

        @PublishedApi
        internal fun build(): ListRegistriesRequest = ListRegistriesRequest(this)
    }
}
