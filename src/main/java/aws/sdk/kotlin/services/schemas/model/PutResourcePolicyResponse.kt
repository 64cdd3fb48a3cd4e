/*
 * Read-only policy and revisionId, copied from its Builder at construction. It has the same two
 * properties as GetResourcePolicyResponse, each null when unset.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * The policy as stored, with its new revision id.
 */
public class PutResourcePolicyResponse private constructor(builder: Builder) {
    public val policy: String? = builder.policy
    public val revisionId: String? = builder.revisionId

    public class Builder {
        public var policy: String? = null
        public var revisionId: String? = null

        @PublishedApi
        internal fun build(): PutResourcePolicyResponse = PutResourcePolicyResponse(this)
    }
}
