package aws.sdk.kotlin.services.schemas.transform

import aws.smithy.kotlin.runtime.serde.Deserializer

// Reads the "tags" map entries; entries with a null value are skipped.
internal class UpdateRegistryOperationDeserializerDeserializeUpdateRegistryOperationBodyClosure2x1 : suspend (Deserializer.EntryIterator) -> Map<String, String> {
    override suspend fun invoke(iterator: Deserializer.EntryIterator): Map<String, String> = with(iterator) {
        val entries = mutableMapOf<String, String>()
        while (hasNextEntry()) {
            val k0 = key()
            // A key whose value is JSON null still needs its null consumed so the iterator stays
            // aligned. The key is then left out of the map, so it cannot be told apart from a
            // missing key.
            if (!nextHasValue()) {
                deserializeNull()
                continue
            }
            val v0 = deserializeString()
            // If a key appears more than once, the last value wins.
            entries[k0] = v0
        }
        entries
    }
}
