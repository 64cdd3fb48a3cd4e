package aws.sdk.kotlin.services.schemas.model

/**
 * Whether a discoverer is looking at its source's events.
 */
public enum class DiscovererState(public val value: String) {
    Started("STARTED"),
    Stopped("STOPPED"),
    ;

    public companion object {
        /** The entry whose wire value is [value]; throws for any other value. */
        public fun fromValue(value: String): DiscovererState = entries.firstOrNull { it.value == value }
            ?: throw IllegalArgumentException("unknown DiscovererState: $value")
    }
}
