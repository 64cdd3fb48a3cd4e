// Stand-in for the client runtime's URL text helpers: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.http.util

private const val UNRESERVED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"

/**
 * Percent-encodes, as UTF-8, every byte outside the unreserved set, so the text stays one path
 * segment.
 */
public fun String.encodeLabel(): String = buildString {
    for (byte in this@encodeLabel.encodeToByteArray()) {
        val c = byte.toInt() and 0xff
        if (c < 0x80 && c.toChar() in UNRESERVED) append(c.toChar()) else append("%%%02X".format(c))
    }
}
