// A plain stand-in for the service's code generation, part of the schema-registry service
// stand-in: it generates no code. PutCodeBinding records the binding as CREATE_COMPLETE at once,
// and GetCodeBindingSource returns the bound schema version's content as bytes.
package standin

internal class CodeBindings(private val service: SchemaRegistryService) {
    private class Binding(val version: Version, val created: Long)

    private val bindings = mutableMapOf<List<String>, Binding>()

    fun route(request: Request, registry: Registry, schema: Schema, language: String, action: String?): Any {
        val version = service.version(schema, request.query["schemaVersion"])
        val key = listOf(registry.name, schema.name, version.version, language)
        if (action == "source") {
            val binding = bindings[key] ?: throw notFound("No $language code binding for ${schema.name} version ${version.version}")
            return binding.version.content.toByteArray()
        }
        val binding = bindings.getOrPut(key) { Binding(version, System.currentTimeMillis() / 1000) }
        return mapOf(
            "CreationDate" to binding.created,
            "LastModified" to System.currentTimeMillis() / 1000,
            "SchemaVersion" to version.version,
            "Status" to "CREATE_COMPLETE",
        )
    }
}
