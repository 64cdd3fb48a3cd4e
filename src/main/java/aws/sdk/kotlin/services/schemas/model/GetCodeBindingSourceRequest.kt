/*
 * Request naming a code binding by registry, schema, language and optional version. The companion
 * invoke runs the caller's block on a new Builder and builds once.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Names the code binding whose source to get.
 */
public class GetCodeBindingSourceRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName
    public val schemaName: String? = builder.schemaName
    /**
     * A free string with no check at build, so any value, including null, passes through.
     */
    public val language: String? = builder.language
    public val schemaVersion: String? = builder.schemaVersion

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): GetCodeBindingSourceRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null
        public var schemaName: String? = null
        public var language: String? = null
        public var schemaVersion: String? = null

        @PublishedApi
        internal fun build(): GetCodeBindingSourceRequest = GetCodeBindingSourceRequest(this)
    }
}
