// Stand-in for the client runtime's HTTP types: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.http

import aws.smithy.kotlin.runtime.http.content.ByteArrayContent

public enum class HttpMethod { GET, POST, PUT }

public abstract class HttpBody {
    public object Empty : HttpBody()
}

/**
 * The whole body, or null when there is none.
 */
public suspend fun HttpBody.readAll(): ByteArray? = (this as? ByteArrayContent)?.bytes

public class HttpStatusCode(public val value: Int)

public fun HttpStatusCode.isSuccess(): Boolean = value in 200..299

/**
 * Header names match without regard to case; each name keeps its values in order.
 */
public class Headers {
    private val values = sortedMapOf<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)

    public operator fun get(name: String): String? = values[name]?.firstOrNull()

    public fun append(name: String, value: String) {
        values.getOrPut(name) { mutableListOf() }.add(value)
    }

    public fun setMissing(name: String, value: String) {
        if (name !in values) append(name, value)
    }

    public fun entries(): Map<String, List<String>> = values
}

public class UrlBuilder {
    public var path: String = "/"
    public val parameters: MutableList<Pair<String, String>> = mutableListOf()
}

public class QueryParametersBuilder(private val target: MutableList<Pair<String, String>>) {
    public fun append(name: String, value: String) {
        target.add(name to value)
    }
}

public fun UrlBuilder.parameters(block: QueryParametersBuilder.() -> Unit) {
    QueryParametersBuilder(parameters).block()
}
