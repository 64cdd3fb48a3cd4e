// How a caller uses the client: run with the service's endpoint URL, such as http://localhost:8080.
package example

import aws.sdk.kotlin.services.schemas.SchemasClient
import aws.sdk.kotlin.services.schemas.model.*
import kotlinx.coroutines.runBlocking

/**
 * runBlocking lets main call the client's suspend functions and returns only after all of them
 * finish.
 */
fun main(args: Array<String>) = runBlocking {
    // The endpoint is the first command-line argument. With none, error throws
    // IllegalStateException with the usage text before any client is made.
    val client = SchemasClient(args.firstOrNull() ?: error("usage: Example <endpoint URL>"))

    for (name in listOf("payments", "shipping")) {
        // One registry per name. For example, payments gets the description "Events of payments"
        // and the tags {team=payments}.
        val created = client.createRegistry(CreateRegistryRequest {
            registryName = name
            description = "Events of $name"
            tags = mapOf("team" to name)
        })
        println("created ${created.registryName} (${created.registryArn})")
    }

    // registries is nullable, so ?. skips printing when the response has no list. Only one page is
    // read, since no nextToken is passed.
    client.listRegistries(ListRegistriesRequest {}).registries?.forEach {
        println("registry ${it.registryName} tags=${it.tags}")
    }

    client.updateRegistry(UpdateRegistryRequest {
        registryName = "payments"
        description = "Payment events, version 2"
    })
    val described = client.describeRegistry(DescribeRegistryRequest { registryName = "payments" })
    println("described ${described.registryName}: ${described.description}")

    client.putResourcePolicy(PutResourcePolicyRequest {
        registryName = "payments"
        policy = """{"Statement":[{"Effect":"Allow","Action":"schemas:DescribeRegistry"}]}"""
    })
    val policy = client.getResourcePolicy(GetResourcePolicyRequest { registryName = "payments" })
    println("policy ${policy.policy} revision ${policy.revisionId}")
}
