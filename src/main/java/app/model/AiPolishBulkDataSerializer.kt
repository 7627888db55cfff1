/*
 * Hand-written kotlinx.serialization serializer for AiPolishBulkData, with three optional fields.
 * The descriptor fixes each field's index by the order of its element calls, and serialize and
 * deserialize both use those same indices 0 to 2. Serialize leaves out any field that still holds
 * its default unless the format asks for defaults. Deserialize collects fields in any order and
 * fills in defaults for absent ones.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object AiPolishBulkDataSerializer : KSerializer<AiPolishBulkData> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AiPolishBulkData") {
        element("polished", AiPolishBulkData.childSerializers[0].descriptor, isOptional = true)
        // The nullable wrapper lets the descriptor admit an explicit null for errors.
        element("errors", (AiPolishBulkData.childSerializers[1].nullable).descriptor, isOptional = true)
        element("partialSuccess", Boolean.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AiPolishBulkData) {
        encoder.encodeStructure(descriptor) {
            // With an empty map and default encoding off, polished is omitted; deserialize then
            // rebuilds it as an empty map.
            if (shouldEncodeElementDefault(descriptor, 0) || value.polished != emptyMap<String, String>()) { encodeSerializableElement(descriptor, 0, AiPolishBulkData.childSerializers[0], value.polished) }
            if (shouldEncodeElementDefault(descriptor, 1) || value.errors != null) { encodeNullableSerializableElement(descriptor, 1, AiPolishBulkData.childSerializers[1], value.errors) }
            // Only true is written by default, since false is what deserialize assumes when the
            // field is absent.
            if (shouldEncodeElementDefault(descriptor, 2) || value.partialSuccess != false) { encodeBooleanElement(descriptor, 2, value.partialSuccess) }
        }
    }

    override fun deserialize(decoder: Decoder): AiPolishBulkData {
        // Starts as null so that absence can be told apart, and is passed as the previous value
        // when decoding.
        var polished: Map<String, String>? = null
        var errors: Map<String, String>? = null
        var partialSuccess = false
        decoder.decodeStructure(descriptor) {
            var running = true
            while (running) {
                // An index of -1 signals the end of the structure, and indices outside 0 to 2 fail
                // with UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> running = false
                    0 -> polished = decodeSerializableElement(descriptor, 0, AiPolishBulkData.childSerializers[0], polished)
                    1 -> errors = decodeNullableSerializableElement(descriptor, 1, AiPolishBulkData.childSerializers[1], errors)
                    2 -> partialSuccess = decodeBooleanElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // For input with only partialSuccess true, this yields an empty polished map, null errors
        // and true.
        return AiPolishBulkData(polished ?: emptyMap(), errors, partialSuccess)
    }
}
