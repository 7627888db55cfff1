/*
 * Declares a record of eight nullable text fields, none of them required, plus a hand-written
 * serializer for it. The descriptor lists the eight elements in a fixed order. Both deserialize
 * and serialize address the fields by that position, from 0 for productionRecord to 7 for
 * recorderName. Decoding loops over the element indices the decoder yields and leaves each field
 * whose key is absent as null. Encoding always writes non-null fields and writes null fields only
 * when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * AI 生成的草稿字段，所有字段均可缺省。
 */
@Serializable(with = AiDraftFieldsSerializer::class)
data class AiDraftFields(
    val productionRecord: String? = null,
    val qualitySafetyRecord: String? = null,
    val materialsRecord: String? = null,
    val safetyWork: String? = null,
    val safetyIssues: String? = null,
    val handlingResults: String? = null,
    val managerName: String? = null,
    val recorderName: String? = null
)

object AiDraftFieldsSerializer : KSerializer<AiDraftFields> {
    /**
     * Adding, removing or reordering an element here shifts the indices that both methods below
     * rely on, so all three places must change together.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.AiDraftFields") {
        // Every element is nullable and optional, so an input object with none of these keys
        // decodes to an AiDraftFields with all eight fields null.
        element("productionRecord", String.serializer().nullable.descriptor, isOptional = true)
        element("qualitySafetyRecord", String.serializer().nullable.descriptor, isOptional = true)
        element("materialsRecord", String.serializer().nullable.descriptor, isOptional = true)
        element("safetyWork", String.serializer().nullable.descriptor, isOptional = true)
        element("safetyIssues", String.serializer().nullable.descriptor, isOptional = true)
        element("handlingResults", String.serializer().nullable.descriptor, isOptional = true)
        element("managerName", String.serializer().nullable.descriptor, isOptional = true)
        element("recorderName", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): AiDraftFields {
        // decodeStructure opens the object, runs this block and ends the structure once the loop
        // breaks; the block's last expression becomes the result.
        return decoder.decodeStructure(descriptor) {
            // These locals start at null, matching the constructor defaults, so any key the input
            // omits leaves its field null.
            var production: String? = null
            var quality: String? = null
            var materials: String? = null
            var safetyWork: String? = null
            var safetyIssues: String? = null
            var handling: String? = null
            var manager: String? = null
            var recorder: String? = null

            while (true) {
                // Each call returns the descriptor position of the next key in input order, or
                // DECODE_DONE at the end; for {"managerName":"A","productionRecord":"B"} it
                // returns 6, then 0, then DECODE_DONE.
                when (val idx = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // The current value is passed as the old value, but a String decode simply
                    // replaces it: an explicit null sets the field to null, and a repeated key
                    // keeps the last value read.
                    0 -> production = decodeNullableSerializableElement(descriptor, 0, String.serializer(), production)
                    1 -> quality = decodeNullableSerializableElement(descriptor, 1, String.serializer(), quality)
                    2 -> materials = decodeNullableSerializableElement(descriptor, 2, String.serializer(), materials)
                    3 -> safetyWork = decodeNullableSerializableElement(descriptor, 3, String.serializer(), safetyWork)
                    4 -> safetyIssues = decodeNullableSerializableElement(descriptor, 4, String.serializer(), safetyIssues)
                    5 -> handling = decodeNullableSerializableElement(descriptor, 5, String.serializer(), handling)
                    6 -> manager = decodeNullableSerializableElement(descriptor, 6, String.serializer(), manager)
                    7 -> recorder = decodeNullableSerializableElement(descriptor, 7, String.serializer(), recorder)
                    else -> throw UnknownFieldException(idx)
                }
            }
            // The object is built only after DECODE_DONE, so it reflects every key in the input.
            AiDraftFields(
                productionRecord = production,
                qualitySafetyRecord = quality,
                materialsRecord = materials,
                safetyWork = safetyWork,
                safetyIssues = safetyIssues,
                handlingResults = handling,
                managerName = manager,
                recorderName = recorder
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AiDraftFields) {
        encoder.encodeStructure(descriptor) {
            // shouldEncodeElementDefault reports whether the format wants default values written,
            // which for Json is its encodeDefaults setting. With that off,
            // AiDraftFields(managerName = "A") encodes as {"managerName":"A"}; with it on, all
            // eight keys appear and seven of them are null.
            if (shouldEncodeElementDefault(descriptor, 0) || value.productionRecord != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.productionRecord)
            if (shouldEncodeElementDefault(descriptor, 1) || value.qualitySafetyRecord != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.qualitySafetyRecord)
            if (shouldEncodeElementDefault(descriptor, 2) || value.materialsRecord != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.materialsRecord)
            if (shouldEncodeElementDefault(descriptor, 3) || value.safetyWork != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.safetyWork)
            if (shouldEncodeElementDefault(descriptor, 4) || value.safetyIssues != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.safetyIssues)
            if (shouldEncodeElementDefault(descriptor, 5) || value.handlingResults != null) encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.handlingResults)
            if (shouldEncodeElementDefault(descriptor, 6) || value.managerName != null) encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.managerName)
            if (shouldEncodeElementDefault(descriptor, 7) || value.recorderName != null) encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.recorderName)
        }
    }
}
