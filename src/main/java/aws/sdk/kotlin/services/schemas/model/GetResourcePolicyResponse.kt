/*
 * Read-only pair of policy text and revisionId, copied from its Builder at construction; either is
 * null when unset.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * A registry's resource policy and its revision id.
 */
public class GetResourcePolicyResponse private constructor(builder: Builder) {
    public val policy: String? = builder.policy
    public val revisionId: String? = builder.revisionId

    public class Builder {
        public var policy: String? = null
        public var revisionId: String? = null

        @PublishedApi
        internal fun build(): GetResourcePolicyResponse = GetResourcePolicyResponse(this)
    }
}
