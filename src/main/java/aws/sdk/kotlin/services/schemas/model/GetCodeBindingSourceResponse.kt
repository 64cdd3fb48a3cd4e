/*
 * Holds the binding source as a nullable ByteArray taken from its Builder; no text decoding is
 * done here.
 */
package aws.sdk.kotlin.services.schemas.model

/**
 * The code binding's source, as raw bytes.
 */
public class GetCodeBindingSourceResponse private constructor(builder: Builder) {
    public val body: ByteArray? = builder.body

    public class Builder {
        public var body: ByteArray? = null

        @PublishedApi
        internal fun build(): GetCodeBindingSourceResponse = GetCodeBindingSourceResponse(this)
    }
}
