// Stands in for the schema-registry web service, for the client's tests and example: a small
// program of our own with its state in memory, answering the REST-JSON routes that the client
// calls on the loopback address. Schemas come from a seed file loaded at start.
package standin

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Every ARN built here shares this fixed prefix, whatever the caller's region or account, unlike
 * the ARNs the service hands out.
 */
private const val ARN_PREFIX = "arn:local:schemas:local:000000000000"

/** An error answered as the protocol has it: the status, the code in a header and the body. */
internal class ApiError(val status: Int, val code: String, override val message: String) : Exception(message)

internal fun notFound(message: String) = ApiError(404, "NotFoundException", message)
internal fun badRequest(message: String) = ApiError(400, "BadRequestException", message)

internal class Version(val version: String, val type: String, val content: String, val lastModified: java.math.BigDecimal)

internal class Schema(val name: String, val versions: MutableList<Version>)

internal class Registry(val name: String, var description: String?, val tags: JsonNode?) {
    val schemas = linkedMapOf<String, Schema>()
}

internal class Request(val method: String, val path: List<String>, val query: Map<String, String>, val body: JsonNode?)

class SchemaRegistryService(seedFile: String?) {
    // Null values are left out of every answer, as the service leaves out what it does not hold.
    internal val mapper = ObjectMapper().setDefaultPropertyInclusion(JsonInclude.Value.construct(NON_NULL, NON_NULL))
    internal val registries = linkedMapOf<String, Registry>()
    private val policies = mutableMapOf<String, Pair<String, String>>()
    private val discoverers = linkedMapOf<String, MutableMap<String, Any?>>()
    private val codeBindings = CodeBindings(this)
    private val inference = SchemaInference(mapper)
    private var server: HttpServer? = null

    init {
        seedFile?.let { mapper.readTree(File(it)) }?.get("registries")?.forEach { r ->
            val registry = Registry(r["name"].asText(), r["description"]?.asText(), r["tags"])
            r["schemas"]?.forEach { s ->
                val versions = s["versions"].map {
                    Version(it["version"].asText(), it["type"].asText(), it["content"].toString(), it["lastModified"].decimalValue())
                }
                registry.schemas[s["name"].asText()] = Schema(s["name"].asText(), versions.toMutableList())
            }
            registries[registry.name] = registry
        }
    }

    /** Starts listening on the loopback address; port 0 picks a free one. Returns the port taken. */
    fun start(port: Int): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        this.server = server
        return server.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val result: Any = try {
            val decode = { text: String -> URLDecoder.decode(text, Charsets.UTF_8) }
            val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map(decode)
            val query = exchange.requestURI.rawQuery?.split('&')?.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            } ?: emptyMap()
            val bytes = exchange.requestBody.readAllBytes()
            val body = if (bytes.isEmpty()) null else mapper.readTree(bytes)
            route(Request(exchange.requestMethod, path, query, body))
        } catch (e: ApiError) {
            e
        } catch (e: Exception) {
            badRequest(e.message ?: e.toString())
        }
        val (status, bytes) = when (result) {
            is ApiError -> {
                exchange.responseHeaders.add("X-Amzn-Errortype", result.code)
                result.status to mapper.writeValueAsBytes(mapOf("Code" to result.code, "Message" to result.message))
            }
            is ByteArray -> 200 to result
            else -> 200 to mapper.writeValueAsBytes(result)
        }
        exchange.responseHeaders.add("Content-Type", if (result is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(request: Request): Any {
        val p = request.path
        return when {
            // The first path segment is never checked, so any prefix in place of the service's v1
            // reaches the same routes, and the schema routes leave p[2] unchecked as well.
            p.size == 2 && p[1] == "registries" && request.method == "GET" ->
                page(registries.values.toList(), request, "Registries") { registrySummary(it) }
            p.size == 4 && p[1] == "registries" && p[2] == "name" -> registryRoute(request, p[3])
            p.size == 2 && p[1] == "policy" -> policyRoute(request)
            p.size == 2 && p[1] == "discoverers" && request.method == "POST" -> createDiscoverer(request.body)
            p.size >= 4 && p[1] == "discoverers" && p[2] == "id" -> discovererRoute(request, p[3], p.getOrNull(4))
            p.size == 2 && p[1] == "discover" && request.method == "POST" -> inference.discover(request.body)
            p.size >= 5 && p[1] == "registries" && p[4] == "schemas" -> schemaRoute(request, registry(p[3]), p.drop(5))
            else -> throw notFound("No route for ${request.method} /${p.joinToString("/")}")
        }
    }

    internal fun registry(name: String): Registry = registries[name] ?: throw notFound("Registry $name does not exist")

    private fun registrySummary(registry: Registry) = mapOf(
        "RegistryArn" to "$ARN_PREFIX:registry/${registry.name}",
        "RegistryName" to registry.name,
        "tags" to registry.tags,
    )

    private fun registryRoute(request: Request, name: String): Any {
        // DELETE, like any method other than POST and PUT, only returns the registry here, where
        // the service deletes it.
        val registry = when (request.method) {
            "POST" -> {
                if (name in registries) throw ApiError(409, "ConflictException", "Registry $name already exists")
                Registry(name, request.body?.get("Description")?.asText(), request.body?.get("tags")).also { registries[name] = it }
            }
            "PUT" -> registry(name).also { it.description = request.body?.get("Description")?.asText() }
            else -> registry(name)
        }
        return registrySummary(registry) + ("Description" to registry.description)
    }

    private fun policyRoute(request: Request): Any {
        val name = request.query["registryName"] ?: throw badRequest("registryName is required")
        if (request.method == "PUT") {
            val revisionId = request.body?.get("RevisionId")?.asText()
            if (revisionId != null && revisionId != policies[name]?.second) {
                throw ApiError(412, "PreconditionFailedException", "RevisionId $revisionId is not the current one")
            }
            val policy = request.body?.get("Policy")?.asText() ?: throw badRequest("Policy is required")
            policies[name] = policy to UUID.randomUUID().toString()
        }
        val (policy, revisionId) = policies[name] ?: throw notFound("Registry $name has no policy")
        return mapOf("Policy" to policy, "RevisionId" to revisionId)
    }

    private fun createDiscoverer(body: JsonNode?): Any {
        val sourceArn = body?.get("SourceArn")?.asText() ?: throw badRequest("SourceArn is required")
        val id = "discoverer-${discoverers.size + 1}"
        val discoverer = mutableMapOf(
            "CrossAccount" to (body.get("CrossAccount")?.asBoolean() ?: false),
            "Description" to body.get("Description")?.asText(),
            "DiscovererArn" to "$ARN_PREFIX:discoverer/$id",
            "DiscovererId" to id,
            "SourceArn" to sourceArn,
            "State" to "STARTED",
            "tags" to body.get("tags"),
        )
        discoverers[id] = discoverer
        return discoverer
    }

    private fun discovererRoute(request: Request, id: String, action: String?): Any {
        val discoverer = discoverers[id] ?: throw notFound("Discoverer $id does not exist")
        // Start and stop answer any method, and with no action even DELETE returns the discoverer
        // rather than removing it as the service does.
        when (action) {
            null -> return discoverer
            "start" -> discoverer["State"] = "STARTED"
            "stop" -> discoverer["State"] = "STOPPED"
            else -> throw notFound("No route for $action")
        }
        return mapOf("DiscovererId" to id, "State" to discoverer["State"])
    }

    private fun schemaRoute(request: Request, registry: Registry, rest: List<String>): Any {
        if (rest.isEmpty()) {
            return page(registry.schemas.values.toList(), request, "Schemas") {
                mapOf(
                    "LastModified" to it.versions.last().lastModified,
                    "SchemaArn" to schemaArn(registry, it),
                    "SchemaName" to it.name,
                    "VersionCount" to it.versions.size,
                )
            }
        }
        val schema = registry.schemas[rest[1]] ?: throw notFound("Schema ${rest[1]} does not exist")
        return when (rest.getOrNull(2)) {
            null -> {
                val version = version(schema, request.query["schemaVersion"])
                mapOf(
                    "Content" to version.content,
                    "LastModified" to version.lastModified,
                    "SchemaArn" to schemaArn(registry, schema),
                    "SchemaName" to schema.name,
                    "SchemaVersion" to version.version,
                    "Type" to version.type,
                )
            }
            "versions" -> page(schema.versions, request, "SchemaVersions") {
                mapOf("SchemaArn" to schemaArn(registry, schema), "SchemaName" to schema.name, "SchemaVersion" to it.version, "Type" to it.type)
            }
            "language" -> codeBindings.route(request, registry, schema, rest[3], rest.getOrNull(4))
            else -> throw notFound("No route for ${rest[2]}")
        }
    }

    private fun schemaArn(registry: Registry, schema: Schema) = "$ARN_PREFIX:schema/${registry.name}/${schema.name}"

    /** The version asked for, or the latest when none is. */
    internal fun version(schema: Schema, asked: String?): Version =
        if (asked == null) schema.versions.last()
        else schema.versions.firstOrNull { it.version == asked } ?: throw notFound("Version $asked of ${schema.name} does not exist")

    /** `limit` caps a page; NextToken, the next offset, is there only while more remain. */
    private fun <T> page(items: List<T>, request: Request, key: String, summary: (T) -> Any): Any {
        // NextToken is the plain offset as text, where the service hands out opaque tokens, and a
        // token that is not a number starts over at 0; with 5 items, limit 2 and token "2", the
        // page holds items 2 and 3 and NextToken is "4".
        val offset = request.query["nextToken"]?.toIntOrNull() ?: 0
        val limit = request.query["limit"]?.toInt() ?: items.size
        val end = minOf(items.size, offset + limit)
        val next = if (end < items.size) end.toString() else null
        return mapOf(key to items.subList(minOf(offset, end), end).map(summary), "NextToken" to next)
    }
}

fun main(args: Array<String>) {
    val service = SchemaRegistryService(args.getOrNull(1))
    val port = service.start(args.getOrNull(0)?.toInt() ?: 0)
    println("Schema-registry stand-in listening on http://localhost:$port")
}
