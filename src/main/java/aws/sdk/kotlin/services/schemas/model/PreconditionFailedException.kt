/*
 * Immutable client error carrying an optional code and message, made only through its Builder: the
 * companion invoke applies a block to a fresh Builder and build hands it to the private
 * constructor, while copy first seeds a Builder from an existing instance. Construction tags the
 * inherited error metadata as a client error, and equality and hashing use only code and message.
 */
package aws.sdk.kotlin.services.schemas.model

import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.ServiceException

/**
 * Client error returned when a precondition of the request fails.
 */
public class PreconditionFailedException private constructor(builder: Builder) : SchemasException() {
    override val message: String? = builder.message

    public val code: String? = builder.code
    init {
        // Runs on every construction, so every instance, whether from invoke or copy, carries the
        // Client error type.
        sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorType] = ServiceException.ErrorType.Client
    }

    public companion object {
        public inline operator fun invoke(block: Builder.() -> Unit): PreconditionFailedException = Builder().apply(block).build()
    }

    public override fun toString(): String = buildString {
        append("PreconditionFailedException(")
        append("code=$code,")
        append("message=$message)")
    }

    public override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        // Nulls count as 0, so with both fields null the result is 31 * 0 + 0 = 0.
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as PreconditionFailedException

        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    public inline fun copy(block: Builder.() -> Unit = {}): PreconditionFailedException = Builder(this).apply(block).build()

    public class Builder {
        public var code: String? = null
        public var message: String? = null

        public constructor()

        @PublishedApi
        internal constructor(x: PreconditionFailedException) : this() {
            this.code = x.code
            this.message = x.message
        }

        @PublishedApi
        internal fun build(): PreconditionFailedException = PreconditionFailedException(this)
    }
}
