package aws.sdk.kotlin.services.schemas.model

/**
 * Where the generation of a code binding stands.
 */
public enum class CodeGenerationStatus(public val value: String) {
    CreateComplete("CREATE_COMPLETE"),
    CreateFailed("CREATE_FAILED"),
    CreateInProgress("CREATE_IN_PROGRESS"),
    /**
     * The semicolon ends the entry list so that the companion object can follow.
     */
    ;

    /**
     * The wire value must match exactly, including case. Entries are scanned in declaration order.
     */
    public companion object {
        /** The entry whose wire value is [value]; throws for any other value. */
        public fun fromValue(value: String): CodeGenerationStatus = entries.firstOrNull { it.value == value }
            ?: throw IllegalArgumentException("unknown CodeGenerationStatus: $value")
    }
}
