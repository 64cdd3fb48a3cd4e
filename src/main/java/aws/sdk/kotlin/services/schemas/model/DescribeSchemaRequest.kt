/*
 * Request naming a schema inside a registry, built through the companion invoke. All three names
 * are read from the builder once.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * Names the schema to describe, and the version when not the latest.
 */
public class DescribeSchemaRequest private constructor(builder: Builder) {
    public val registryName: String? = builder.registryName
    public val schemaName: String? = builder.schemaName
    /**
     * Null leaves the version unset, and nothing here fills in a default.
     */
    public val schemaVersion: String? = builder.schemaVersion

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): DescribeSchemaRequest = Builder().apply(block).build()
    }

    public class Builder {
        public var registryName: String? = null
        public var schemaName: String? = null
        public var schemaVersion: String? = null

        @PublishedApi
        internal fun build(): DescribeSchemaRequest = DescribeSchemaRequest(this)
    }
}
