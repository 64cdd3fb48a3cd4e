/*
 * Request carrying policy text for a registry, built through the companion invoke. The example
 * sets a JSON statement as the policy and leaves revisionId null.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Puts a registry's resource policy; a revision id, when given, must be the current one.
 */
public class PutResourcePolicyRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName
    public val policy: String? = builder.policy
    /**
     * Null when the caller gives no revision id; the value is passed on as is, without checks.
     */
    public val revisionId: String? = builder.revisionId

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): PutResourcePolicyRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null
        public var policy: String? = null
        public var revisionId: String? = null

        @PublishedApi
        internal fun build(): PutResourcePolicyRequest = PutResourcePolicyRequest(this)
    }
}
