/*
 * Covers schema reads, versions, code bindings, paging and timestamps against the seeded orders
 * registry, which holds OrderPlaced with two versions and OrderShipped with one. The helpers fix
 * the registry and the Java8 language, so each test varies only the schema or version it checks.
 */
package aws.sdk.kotlin.services.schemas

import aws.sdk.kotlin.services.schemas.model.*
import aws.smithy.kotlin.runtime.time.Instant
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SchemaTest : StandInFixture() {
    /**
     * Leaving version null asks for the latest, as the last test shows.
     */
    private suspend fun describe(schema: String, version: String? = null) = client.describeSchema(DescribeSchemaRequest {
        registryName = "orders"
        schemaName = schema
        schemaVersion = version
    })

    private fun binding(version: String?) = PutCodeBindingRequest {
        registryName = "orders"
        schemaName = "OrderShipped"
        language = "Java8"
        schemaVersion = version
    }

    @Test
    fun `listSchemas returns the registry's schemas with their version counts`() = test {
        val schemas = client.listSchemas(ListSchemasRequest { registryName = "orders" }).schemas!!
        assertEquals(listOf("OrderPlaced", "OrderShipped"), schemas.map { it.schemaName })
        // Counts follow the names: OrderPlaced has 2 versions and OrderShipped 1.
        assertEquals(listOf(2L, 1L), schemas.map { it.versionCount })
    }

    @Test
    fun `describeSchema returns the schema's content and type`() = test {
        val described = describe("OrderShipped")
        // type is a plain string in this response, while the version listing below gives the Type
        // enum.
        assertEquals("OpenApi3", described.type)
        assertEquals("1", described.schemaVersion)
        assertTrue(described.content!!.contains("\"carrier\""))
        assertTrue(described.schemaArn!!.endsWith("schema/orders/OrderShipped"))
    }

    @Test
    fun `listSchemaVersions returns each version with its type`() = test {
        val versions = client.listSchemaVersions(ListSchemaVersionsRequest {
            registryName = "orders"
            schemaName = "OrderPlaced"
        }).schemaVersions!!
        // Versions come back oldest first.
        assertEquals(listOf("1", "2"), versions.map { it.schemaVersion })
        assertEquals(Type.JsonSchemaDraft4, versions[0].type)
    }

    @Test
    fun `putCodeBinding records a complete binding`() = test {
        val bound = client.putCodeBinding(binding("1"))
        assertEquals(CodeGenerationStatus.CreateComplete, bound.status)
        assertEquals("1", bound.schemaVersion)
        // The creation date is set by the service, so only its presence is checked.
        assertNotNull(bound.creationDate)
    }

    @Test
    fun `getCodeBindingSource returns the bound version's content as bytes`() = test {
        // OrderShipped has a single version, so the bound source must equal its described content.
        client.putCodeBinding(binding(null))
        val source = client.getCodeBindingSource(GetCodeBindingSourceRequest {
            registryName = "orders"
            schemaName = "OrderShipped"
            language = "Java8"
        })
        assertEquals(describe("OrderShipped").content, String(source.body!!))
    }

    @Test
    fun `unknown names and missing bindings give errors`() = test {
        assertThrows<NotFoundException> { describe("Nope") }
        assertThrows<NotFoundException> {
            client.getCodeBindingSource(GetCodeBindingSourceRequest {
                registryName = "orders"
                schemaName = "OrderPlaced"
                // No binding was ever put for Python36, so the source lookup is not found.
                language = "Python36"
            })
        }
        // An unknown registry on listSchemas comes back as the exact base SchemasException, not
        // NotFoundException, with the service's message.
        val unknownRegistry = assertThrows<SchemasException> { client.listSchemas(ListSchemasRequest { registryName = "nope" }) }
        assertEquals(SchemasException::class, unknownRegistry::class)
        assertEquals("Registry nope does not exist", unknownRegistry.message)
    }

    @Test
    fun `a page of limit 1 gives a NextToken that fetches the next page`() = test {
        // With limit 1, the first page holds OrderPlaced and a token. The second page, fetched
        // with that token, holds OrderShipped and, being the last page, no token.
        val first = client.listSchemas(ListSchemasRequest { registryName = "orders"; limit = 1 })
        assertEquals(listOf("OrderPlaced"), first.schemas!!.map { it.schemaName })
        val second = client.listSchemas(ListSchemasRequest { registryName = "orders"; limit = 1; nextToken = first.nextToken })
        assertEquals(listOf("OrderShipped"), second.schemas!!.map { it.schemaName })
        assertNull(second.nextToken)
    }

    @Test
    fun `describeSchema gives the latest version unless one is asked for`() = test {
        assertEquals("2", describe("OrderPlaced").schemaVersion)
        val first = describe("OrderPlaced", "1")
        assertEquals("1", first.schemaVersion)
        // Version 1's content has no total key, so it is not the latest content.
        assertFalse(first.content!!.contains("\"total\""))
    }

    @Test
    fun `LastModified comes back as the instant the service sent`() = test {
        val lastModified = describe("OrderPlaced").lastModified
        // The half second in the epoch value survives the round trip, and toString prints it as
        // .500 with a Z suffix.
        assertEquals(Instant.fromEpochSeconds("1700086400.5"), lastModified)
        assertEquals("2023-11-15T22:13:20.500Z", lastModified.toString())
        val summary = client.listSchemas(ListSchemasRequest { registryName = "orders" }).schemas!!.first()
        // Summaries from listSchemas carry the same instant as describe.
        assertEquals(Instant.fromEpochSeconds("1700086400.5"), summary.lastModified)
    }
}
