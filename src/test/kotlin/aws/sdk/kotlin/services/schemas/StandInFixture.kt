/*
 * Gives each test class one running service and a client bound to it, plus helpers for suspend
 * tests and error responses.
 */
package aws.sdk.kotlin.services.schemas

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.TestInstance
import standin.SchemaRegistryService

/**
 * Starts the service stand-in in-process on a free port, seeded from stubs/seed.json, and points a
 * client at it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class StandInFixture {
    private val service = SchemaRegistryService("stubs/seed.json")
    /**
     * Declared after service because properties initialize in order. start(0) must run first and
     * returns the port.
     */
    protected val client = SchemasClient("http://localhost:${service.start(0)}")

    @AfterAll
    fun stopService() = service.stop()

    protected fun test(block: suspend () -> Unit) = runBlocking { block() }

    /**
     * Status 400; the error-type header is added only when a code is given.
     */
    protected fun errorResponse(body: String, code: String? = null) = HttpResponse(
        HttpStatusCode(400),
        Headers().apply { code?.let { append("X-Amzn-Errortype", it) } },
        ByteArrayContent(body.toByteArray()),
    )
}
