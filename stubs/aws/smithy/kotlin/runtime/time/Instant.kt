// Stand-in for the client runtime's instant: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.time

import java.math.BigDecimal

/**
 * A point in time, kept to the nanosecond.
 */
public class Instant private constructor(private val value: java.time.Instant) {
    override fun equals(other: Any?): Boolean = other is Instant && value == other.value

    override fun hashCode(): Int = value.hashCode()

    /** ISO-8601, as 2020-01-01T00:00:00Z. */
    override fun toString(): String = value.toString()

    public companion object {
        /**
         * Reads decimal epoch seconds, a fraction allowed: "60.5" is half a second past the first
         * minute.
         */
        public fun fromEpochSeconds(text: String): Instant {
            val seconds = BigDecimal(text)
            val whole = seconds.setScale(0, java.math.RoundingMode.FLOOR)
            val nanos = seconds.subtract(whole).movePointRight(9).toInt()
            return Instant(java.time.Instant.ofEpochSecond(whole.longValueExact(), nanos.toLong()))
        }
    }
}
