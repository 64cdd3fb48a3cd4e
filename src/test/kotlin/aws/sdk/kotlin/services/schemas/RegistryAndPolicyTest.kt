/*
 * Checks registry and resource-policy calls through the client against the running service. It
 * then drives error readers, a query serializer and a body deserializer directly. Each test uses
 * its own registry name because one service serves the whole class, and a reused name would hit
 * the duplicate check that the error test relies on.
 */
package aws.sdk.kotlin.services.schemas

import aws.sdk.kotlin.services.schemas.model.*
import aws.sdk.kotlin.services.schemas.transform.*
import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import aws.smithy.kotlin.runtime.client.ExecutionContext
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RegistryAndPolicyTest : StandInFixture() {
    private suspend fun create(name: String) = client.createRegistry(CreateRegistryRequest {
        registryName = name
        description = "first"
        tags = mapOf("team" to "a")
    })

    @Test
    fun `createRegistry returns the registry with its arn, description and tags`() = test {
        val created = create("created")
        assertEquals("created", created.registryName)
        assertEquals("first", created.description)
        assertEquals(mapOf("team" to "a"), created.tags)
        // Only the tail of the arn is checked; the rest is left to the service.
        assertTrue(created.registryArn!!.endsWith("registry/created"))
    }

    @Test
    fun `describeRegistry returns what was created`() = test {
        create("described")
        val described = client.describeRegistry(DescribeRegistryRequest { registryName = "described" })
        assertEquals("first", described.description)
        assertEquals(mapOf("team" to "a"), described.tags)
    }

    @Test
    fun `updateRegistry sets the description`() = test {
        create("updated")
        val updated = client.updateRegistry(UpdateRegistryRequest {
            registryName = "updated"
            description = "second"
        })
        assertEquals("second", updated.description)
        assertEquals("second", client.describeRegistry(DescribeRegistryRequest { registryName = "updated" }).description)
    }

    @Test
    fun `listRegistries returns the registries`() = test {
        create("listed")
        val names = client.listRegistries(ListRegistriesRequest {}).registries!!.map { it.registryName }
        // orders comes from the seed data. containsAll leaves room for registries added by other
        // tests and for any order.
        assertTrue(names.containsAll(listOf("orders", "listed")), names.toString())
    }

    @Test
    fun `putResourcePolicy stores the policy under a new revision`() = test {
        create("policed")
        val put = client.putResourcePolicy(PutResourcePolicyRequest {
            registryName = "policed"
            policy = "{\"Statement\":[]}"
        })
        assertEquals("{\"Statement\":[]}", put.policy)
        val again = client.putResourcePolicy(PutResourcePolicyRequest {
            registryName = "policed"
            policy = "{}"
            // Passing back the revision just returned is the matching case, and the service
            // answers with a new revision id.
            revisionId = put.revisionId
        })
        assertNotEquals(put.revisionId, again.revisionId)
    }

    @Test
    fun `getResourcePolicy returns the current policy and revision`() = test {
        // No createRegistry call comes first, so this passes only if the service accepts a policy
        // for a registry name it has not seen.
        val put = client.putResourcePolicy(PutResourcePolicyRequest {
            registryName = "read-back"
            policy = "{\"Version\":\"1\"}"
        })
        val got = client.getResourcePolicy(GetResourcePolicyRequest { registryName = "read-back" })
        assertEquals("{\"Version\":\"1\"}", got.policy)
        // get reports the revision of the latest put.
        assertEquals(put.revisionId, got.revisionId)
    }

    @Test
    fun `service errors become typed exceptions`() = test {
        val missing = assertThrows<NotFoundException> {
            client.describeRegistry(DescribeRegistryRequest { registryName = "missing" })
        }
        // Both values are read from the error response into the NotFoundException.
        assertEquals("Registry missing does not exist", missing.message)
        assertEquals("NotFoundException", missing.code)

        create("twice")
        assertThrows<ConflictException> { create("twice") }

        client.putResourcePolicy(PutResourcePolicyRequest { registryName = "stale"; policy = "{}" })
        // The first put has no revisionId and succeeds. The second names a revision that is not
        // the current one and fails the precondition.
        assertThrows<PreconditionFailedException> {
            client.putResourcePolicy(PutResourcePolicyRequest { registryName = "stale"; policy = "{}"; revisionId = "old" })
        }
    }

    @Test
    fun `an unmapped error code gives a plain SchemasException and a body that is not JSON a parse failure`() = test {
        val unmapped = assertThrows<SchemasException> {
            // The header value is cut to what lies after '#' and before ':', giving GoneException.
            // That code has no mapping in this reader, so the exact class is the base
            // SchemasException, and the message comes from the body's message key.
            throwDescribeRegistryError(ExecutionContext(), errorResponse("{\"message\":\"gone for good\"}", "service#GoneException:http://errors"))
        }
        assertEquals(SchemasException::class, unmapped::class)
        assertEquals("gone for good", unmapped.message)
        val unmappedPolicy = assertThrows<SchemasException> {
            throwPutResourcePolicyError(ExecutionContext(), errorResponse("{\"message\":\"gone\"}", "GoneException"))
        }
        // The trimmed code is kept in the metadata under ErrorCode.
        assertEquals("GoneException", unmappedPolicy.sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorCode])

        // No code is given, so no header is set, and <html> is not JSON. The read fails and the
        // exception carries a fixed message naming restJson1.
        val unreadable = assertThrows<SchemasException> { throwCreateRegistryError(ExecutionContext(), errorResponse("<html>")) }
        assertEquals("Failed to parse response as 'restJson1' error", unreadable.message)
    }

    @Test
    fun `a registry name with a slash and a space stays one path label`() = test {
        // A raw slash would split the path and a space would break it. Here the name round-trips
        // through create and describe unchanged.
        val created = create("team/a b")
        assertEquals("team/a b", created.registryName)
        assertEquals("team/a b", client.describeRegistry(DescribeRegistryRequest { registryName = "team/a b" }).registryName)
    }

    @Test
    fun `only the query values that are set are sent`() = test {
        // The serializer runs without sending anything. An empty request yields no query
        // parameters at all, not keys with empty values.
        val none = ListRegistriesOperationSerializer().serialize(ExecutionContext(), ListRegistriesRequest {})
        assertEquals(emptyList<Pair<String, String>>(), none.urlBuilder.parameters)
        val token = ListRegistriesOperationSerializer().serialize(ExecutionContext(), ListRegistriesRequest { nextToken = "2" })
        assertEquals(listOf("nextToken" to "2"), token.urlBuilder.parameters)
    }

    @Test
    fun `unknown fields are skipped and null tag values dropped`() {
        val builder = CreateRegistryResponse.Builder()
        // Extra holds nested arrays, objects and a null, and More holds a boolean; both are
        // skipped whole. In tags, drop is null and is left out, so only keep maps to v.
        val payload = """{"Extra":{"a":[1,{"b":null}]},"RegistryName":"r","tags":{"keep":"v","drop":null},"More":true}"""
        deserializeCreateRegistryOperationBody(builder, payload.toByteArray())
        val response = builder.build()
        assertEquals("r", response.registryName)
        assertEquals(mapOf("keep" to "v"), response.tags)
    }
}
