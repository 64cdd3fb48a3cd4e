package aws.sdk.kotlin.services.schemas.model

/**
 * The kind of schema document.
 */
public enum class Type(public val value: String) {
    /**
     * The constant name differs from its wire string, so compare and send value, not name.
     */
    JsonSchemaDraft4("JSONSchemaDraft4"),
    OpenApi3("OpenApi3"),
    ;

    public companion object {
        /** The entry whose wire value is [value]; throws for any other value. */
        public fun fromValue(value: String): Type = entries.firstOrNull { it.value == value }
            ?: throw IllegalArgumentException("unknown Type: $value")
    }
}
