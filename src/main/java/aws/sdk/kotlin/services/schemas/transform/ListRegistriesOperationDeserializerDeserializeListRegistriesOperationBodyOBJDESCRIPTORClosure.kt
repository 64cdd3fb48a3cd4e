/*
 * Supplies, as a function over an object descriptor builder, the field registrations for a
 * list-registries response body, adding the next-token and registries descriptors.
 */
package aws.sdk.kotlin.services.schemas.transform

import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor.DslBuilder

internal class ListRegistriesOperationDeserializerDeserializeListRegistriesOperationBodyOBJDESCRIPTORClosure(
    private val nextTokenDescriptor: SdkFieldDescriptor,
    private val registriesDescriptor: SdkFieldDescriptor,
) : Function1<DslBuilder, Unit> {
    /**
     * Changes the passed builder in place and returns nothing.
     */
    override fun invoke(builder: DslBuilder) {
        with(builder) {
            field(nextTokenDescriptor)
            field(registriesDescriptor)
        }
    }
}
