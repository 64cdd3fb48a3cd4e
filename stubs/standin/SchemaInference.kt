// Part of the schema-registry service stand-in: infers a schema from sample events.
package standin

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Builds an object schema whose properties carry the JSON type of every top-level field of the
 * events, each a JSON object in a string: a draft-04 JSON Schema, or an OpenAPI 3 document holding
 * that schema under components.
 */
internal class SchemaInference(private val mapper: ObjectMapper) {
    fun discover(body: JsonNode?): Map<String, String> {
        val events = body?.get("Events")?.map { it.asText() }.orEmpty()
        if (events.isEmpty()) throw badRequest("Events must hold at least one event")
        val properties = linkedMapOf<String, Map<String, String>>()
        for (event in events) {
            val node = runCatching { mapper.readTree(event) }.getOrNull()
            if (node == null || !node.isObject) throw badRequest("Event is not a JSON object: $event")
            node.properties().forEach { (name, value) -> properties[name] = mapOf("type" to jsonType(value)) }
        }
        val schema = mapOf("type" to "object", "properties" to properties)
        val document = when (body?.get("Type")?.asText()) {
            "JSONSchemaDraft4" -> mapOf("\$schema" to "http://json-schema.org/draft-04/schema#") + schema
            "OpenApi3" -> mapOf(
                "openapi" to "3.0.0",
                "info" to mapOf("title" to "Event", "version" to "1.0.0"),
                "paths" to emptyMap<String, Any>(),
                "components" to mapOf("schemas" to mapOf("Event" to schema)),
            )
            else -> throw badRequest("Type must be OpenApi3 or JSONSchemaDraft4")
        }
        return mapOf("Content" to mapper.writeValueAsString(document))
    }

    private fun jsonType(value: JsonNode): String = when {
        value.isTextual -> "string"
        value.isIntegralNumber -> "integer"
        value.isNumber -> "number"
        value.isBoolean -> "boolean"
        value.isArray -> "array"
        value.isObject -> "object"
        else -> "null"
    }
}
