package aws.sdk.kotlin.services.schemas.model

/**
 * A page of registries, and the token of the next page while more remain.
 */
public class ListRegistriesResponse private constructor(builder: Builder) {
    /**
     * Present while more pages remain. Keep requesting until it comes back null.
     */
    public val nextToken: String? = builder.nextToken
    public val registries: List<RegistrySummary>? = builder.registries

    public class Builder {
        public var nextToken: String? = null
        public var registries: List<RegistrySummary>? = null

        @PublishedApi
        internal fun build(): ListRegistriesResponse = ListRegistriesResponse(this)
    }
}
