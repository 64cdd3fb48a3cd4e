/*
 * Sends each operation to the service at the endpoint the client is built with. Every public
 * method hands its request to call, together with a new serializer and deserializer for that
 * operation. call turns the request into an HTTP request, sends it through the one shared HTTP
 * client and converts the reply into the response model. The HTTP client is the only state, and
 * all calls share it; nothing else carries over between calls. To add an operation, add a method
 * that passes its own serializer and deserializer pair to call.
 */
package aws.sdk.kotlin.services.schemas

import aws.sdk.kotlin.services.schemas.model.*
import aws.sdk.kotlin.services.schemas.transform.*
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.operation.SdkHttpClient

/**
 * The client of the schema-registry service at [endpointUrl], such as http://localhost:8080.
 * Each operation returns its response model, or throws a [SchemasException] for an error the
 * service answered with.
 */
public class SchemasClient(endpointUrl: String) {
    /**
     * Created once per client from the endpoint URL and reused by every operation this client
     * sends.
     */
    private val httpClient = SdkHttpClient(endpointUrl)

    private suspend fun <I, O> call(input: I, serializer: HttpSerialize<I>, deserializer: HttpDeserialize<O>): O {
        // Each call gets a new context, which is passed to both serialize and deserialize. The two
        // halves of one call share it, while separate calls never do.
        val context = ExecutionContext()
        val request = serializer.serialize(context, input)
        // The reply is deserialized only after send returns. Any exception from serializing,
        // sending or deserializing reaches the caller unchanged, because nothing here catches it.
        return deserializer.deserialize(context, httpClient.send(request))
    }

    /**
     * The serializer and deserializer are new instances on every call and are not cached on the
     * client.
     */
    public suspend fun createRegistry(input: CreateRegistryRequest): CreateRegistryResponse =
        call(input, CreateRegistryOperationSerializer(), CreateRegistryOperationDeserializer())

    public suspend fun describeRegistry(input: DescribeRegistryRequest): DescribeRegistryResponse =
        call(input, DescribeRegistryOperationSerializer(), DescribeRegistryOperationDeserializer())

    public suspend fun updateRegistry(input: UpdateRegistryRequest): UpdateRegistryResponse =
        call(input, UpdateRegistryOperationSerializer(), UpdateRegistryOperationDeserializer())

    public suspend fun listRegistries(input: ListRegistriesRequest): ListRegistriesResponse =
        call(input, ListRegistriesOperationSerializer(), ListRegistriesOperationDeserializer())

    public suspend fun putResourcePolicy(input: PutResourcePolicyRequest): PutResourcePolicyResponse =
        call(input, PutResourcePolicyOperationSerializer(), PutResourcePolicyOperationDeserializer())

    public suspend fun getResourcePolicy(input: GetResourcePolicyRequest): GetResourcePolicyResponse =
        call(input, GetResourcePolicyOperationSerializer(), GetResourcePolicyOperationDeserializer())

    public suspend fun createDiscoverer(input: CreateDiscovererRequest): CreateDiscovererResponse =
        call(input, CreateDiscovererOperationSerializer(), CreateDiscovererOperationDeserializer())

    public suspend fun describeDiscoverer(input: DescribeDiscovererRequest): DescribeDiscovererResponse =
        call(input, DescribeDiscovererOperationSerializer(), DescribeDiscovererOperationDeserializer())

    public suspend fun startDiscoverer(input: StartDiscovererRequest): StartDiscovererResponse =
        call(input, StartDiscovererOperationSerializer(), StartDiscovererOperationDeserializer())

    public suspend fun stopDiscoverer(input: StopDiscovererRequest): StopDiscovererResponse =
        call(input, StopDiscovererOperationSerializer(), StopDiscovererOperationDeserializer())

    public suspend fun getDiscoveredSchema(input: GetDiscoveredSchemaRequest): GetDiscoveredSchemaResponse =
        call(input, GetDiscoveredSchemaOperationSerializer(), GetDiscoveredSchemaOperationDeserializer())

    public suspend fun listSchemas(input: ListSchemasRequest): ListSchemasResponse =
        call(input, ListSchemasOperationSerializer(), ListSchemasOperationDeserializer())

    public suspend fun describeSchema(input: DescribeSchemaRequest): DescribeSchemaResponse =
        call(input, DescribeSchemaOperationSerializer(), DescribeSchemaOperationDeserializer())

    public suspend fun listSchemaVersions(input: ListSchemaVersionsRequest): ListSchemaVersionsResponse =
        call(input, ListSchemaVersionsOperationSerializer(), ListSchemaVersionsOperationDeserializer())

    public suspend fun putCodeBinding(input: PutCodeBindingRequest): PutCodeBindingResponse =
        call(input, PutCodeBindingOperationSerializer(), PutCodeBindingOperationDeserializer())

    public suspend fun getCodeBindingSource(input: GetCodeBindingSourceRequest): GetCodeBindingSourceResponse =
        call(input, GetCodeBindingSourceOperationSerializer(), GetCodeBindingSourceOperationDeserializer())
}
