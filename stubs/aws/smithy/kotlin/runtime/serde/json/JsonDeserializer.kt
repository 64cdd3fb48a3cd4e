// Stand-in for the client runtime's JSON deserializer: our own small replacement, not the maker's.
// One cursor over Jackson's streaming parser; nested documents read on from the same cursor.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.PrimitiveDeserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken

public class JsonDeserializer(payload: ByteArray) : Deserializer, PrimitiveDeserializer {
    private val parser = JsonFactory().createParser(payload)

    // Set when a look at the next token (nextHasValue, hasNextElement) has already moved onto it.
    private var peeked = false

    private fun next(): JsonToken? =
        if (peeked) parser.currentToken().also { peeked = false } else parser.nextToken()

    private fun expect(token: JsonToken) {
        val found = next()
        // A wrong token throws IllegalStateException here, where the runtime's deserializer throws
        // its DeserializationException.
        if (found != token) throw IllegalStateException("expected $token but found $found")
    }

    private fun peekHasValue(): Boolean {
        if (!peeked) {
            parser.nextToken()
            peeked = true
        }
        return parser.currentToken() != JsonToken.VALUE_NULL
    }

    override fun deserializeStruct(descriptor: SdkObjectDescriptor): Deserializer.FieldIterator {
        expect(JsonToken.START_OBJECT)
        return Fields(descriptor)
    }

    override fun deserializeList(descriptor: SdkFieldDescriptor): Deserializer.ElementIterator {
        expect(JsonToken.START_ARRAY)
        return Elements()
    }

    override fun deserializeMap(descriptor: SdkFieldDescriptor): Deserializer.EntryIterator {
        expect(JsonToken.START_OBJECT)
        return Entries()
    }

    override fun deserializeString(): String {
        val token = next()
        if (token == null || !token.isScalarValue || token == JsonToken.VALUE_NULL) {
            throw IllegalStateException("expected a value but found $token")
        }
        return parser.text
    }

    override fun deserializeLong(): Long = deserializeString().toLong()

    override fun deserializeBoolean(): Boolean = deserializeString().toBooleanStrict()

    override fun deserializeNull(): Nothing? {
        expect(JsonToken.VALUE_NULL)
        return null
    }

    private inner class Fields(private val descriptor: SdkObjectDescriptor) :
        Deserializer.FieldIterator, PrimitiveDeserializer by this@JsonDeserializer {
        override fun findNextFieldIndex(): Int? = when (val token = next()) {
            JsonToken.END_OBJECT -> null
            JsonToken.FIELD_NAME -> descriptor.fields.firstOrNull { it.serialName == parser.currentName() }?.index
                ?: descriptor.fields.size
            else -> throw IllegalStateException("expected a field name but found $token")
        }

        override fun skipValue() {
            next()
            parser.skipChildren()
        }
    }

    private inner class Entries : Deserializer.EntryIterator, PrimitiveDeserializer by this@JsonDeserializer {
        override fun hasNextEntry(): Boolean = next() == JsonToken.FIELD_NAME

        override fun key(): String = parser.currentName()

        override fun nextHasValue(): Boolean = peekHasValue()
    }

    private inner class Elements : Deserializer.ElementIterator, PrimitiveDeserializer by this@JsonDeserializer {
        override fun hasNextElement(): Boolean {
            peekHasValue()
            if (parser.currentToken() != JsonToken.END_ARRAY) return true
            peeked = false
            return false
        }

        override fun nextHasValue(): Boolean = peekHasValue()
    }
}
