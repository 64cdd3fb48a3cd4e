/*
 * Exercises the discoverer operations end to end through the client against the running service.
 * It also calls StartDiscoverer's error reader and the GetDiscoveredSchema body writer directly.
 * The lifecycle tests each create a fresh discoverer because the class shares one service, and
 * state from one test stays for the next.
 */
package aws.sdk.kotlin.services.schemas

import aws.sdk.kotlin.services.schemas.model.*
import aws.sdk.kotlin.services.schemas.transform.serializeGetDiscoveredSchemaOperationBody
import aws.sdk.kotlin.services.schemas.transform.throwStartDiscovererError
import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.client.ExecutionContext
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DiscovererTest : StandInFixture() {
    /**
     * Every field set here is read back in the first test; the service assigns the id.
     */
    private suspend fun create() = client.createDiscoverer(CreateDiscovererRequest {
        sourceArn = "arn:local:events:local:000000000000:event-bus/orders"
        description = "orders bus"
        crossAccount = true
        tags = mapOf("team" to "a")
    })

    @Test
    fun `createDiscoverer returns a started discoverer with what was sent`() = test {
        val created = create()
        assertEquals(DiscovererState.Started, created.state)
        assertEquals("arn:local:events:local:000000000000:event-bus/orders", created.sourceArn)
        assertEquals("orders bus", created.description)
        assertEquals(true, created.crossAccount)
        assertEquals(mapOf("team" to "a"), created.tags)
        assertNotNull(created.discovererId)
    }

    @Test
    fun `describeDiscoverer returns the discoverer`() = test {
        val created = create()
        val described = client.describeDiscoverer(DescribeDiscovererRequest { discovererId = created.discovererId })
        assertEquals(created.discovererArn, described.discovererArn)
        assertEquals(DiscovererState.Started, described.state)
        assertEquals(mapOf("team" to "a"), described.tags)
    }

    @Test
    fun `stopDiscoverer stops it`() = test {
        val id = create().discovererId
        val stopped = client.stopDiscoverer(StopDiscovererRequest { discovererId = id })
        assertEquals(id, stopped.discovererId)
        assertEquals(DiscovererState.Stopped, stopped.state)
        // Describing again proves the stop was stored, not just echoed in the stop response.
        assertEquals(DiscovererState.Stopped, client.describeDiscoverer(DescribeDiscovererRequest { discovererId = id }).state)
    }

    @Test
    fun `startDiscoverer starts it again`() = test {
        val id = create().discovererId
        // Stopping first makes the start a real change from Stopped to Started.
        client.stopDiscoverer(StopDiscovererRequest { discovererId = id })
        val started = client.startDiscoverer(StartDiscovererRequest { discovererId = id })
        assertEquals(DiscovererState.Started, started.state)
    }

    @Test
    fun `getDiscoveredSchema names every top-level field of the events`() = test {
        val discovered = client.getDiscoveredSchema(GetDiscoveredSchemaRequest {
            // The two events share only orderId, so the schema has to take the union of keys:
            // orderId, total and express.
            events = listOf("""{"orderId":"o-1","total":12.5}""", """{"orderId":"o-2","express":true}""")
            type = Type.JsonSchemaDraft4
        })
        val content = discovered.content!!
        // Keys are searched with their quotes so a hit is a JSON key string. draft-04 reflects the
        // requested type. The whole content is passed as the failure message.
        listOf("\"orderId\"", "\"total\"", "\"express\"", "draft-04").forEach { assertTrue(it in content, content) }
    }

    @Test
    fun `bad input and unknown ids give typed exceptions`() = test {
        // A create with no sourceArn is rejected as bad input.
        assertThrows<BadRequestException> { client.createDiscoverer(CreateDiscovererRequest { description = "no source" }) }
        assertThrows<NotFoundException> { client.describeDiscoverer(DescribeDiscovererRequest { discovererId = "nope" }) }
        assertThrows<NotFoundException> { client.startDiscoverer(StartDiscovererRequest { discovererId = "nope" }) }
        assertThrows<BadRequestException> {
            client.getDiscoveredSchema(GetDiscoveredSchemaRequest {
                // A JSON array instead of an object counts as a bad event.
                events = listOf("[1, 2]")
                type = Type.OpenApi3
            })
        }
        // The reader gets a hand-made 400 response whose code comes only from the X-Amzn-Errortype
        // header. assertThrows accepts any SchemasException subtype, so only the recorded
        // ErrorCode is checked.
        val unmapped = assertThrows<SchemasException> {
            throwStartDiscovererError(ExecutionContext(), errorResponse("{\"message\":\"busy\"}", "ConflictException"))
        }
        assertEquals("ConflictException", unmapped.sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorCode])
    }

    @Test
    fun `a null Events list leaves the key out while an empty one is sent`() {
        // Serializes the body directly, without the service, and reads the bytes back as a String.
        fun body(block: GetDiscoveredSchemaRequest.Builder.() -> Unit) =
            String(serializeGetDiscoveredSchemaOperationBody(ExecutionContext(), GetDiscoveredSchemaRequest(block)))
        // Unset fields are left out entirely, so only Type appears.
        assertEquals("""{"Type":"OpenApi3"}""", body { type = Type.OpenApi3 })
        // An empty list is still written, and Type, now unset, is not.
        assertEquals("""{"Events":[]}""", body { events = emptyList() })
    }
}
