/*
 * Request naming the registry whose policy to read. The example builds it with only registryName
 * set and prints the returned policy and revisionId.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Names the registry whose resource policy to get.
 */
public class GetResourcePolicyRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): GetResourcePolicyRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null

        @PublishedApi
        internal fun build(): GetResourcePolicyRequest = GetResourcePolicyRequest(this)
    }
}
