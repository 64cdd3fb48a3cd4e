// Stand-in for the client runtime's JSON field name trait: our own small replacement, not the maker's.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.FieldTrait

public class JsonSerialName(public val name: String) : FieldTrait
