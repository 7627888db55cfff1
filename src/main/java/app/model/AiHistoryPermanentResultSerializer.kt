/*
 * Serializes AiHistoryPermanentResult as a five-key object in which every key is optional.
 * serialize writes a key only when its value differs from the default or the format asks for
 * defaults. deserialize reads keys in whatever order the decoder gives them and fills any missing
 * key with an empty list, zero or false. Element indices 0 to 4 link the descriptor, the encode
 * calls, the decode branches and childSerializers, so a reordering must be made in all four
 * places.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AiHistoryPermanentResultSerializer : GeneratedSerializer<AiHistoryPermanentResult> {
    /**
     * All five elements are added as optional, so an empty object decodes to three empty lists,
     * remaining 0 and truncated false.
     */
    private val b = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AiHistoryPermanentResult", this, 5).apply {
        addElement("deletedIds", true)
        addElement("ossFailedIds", true)
        addElement("skipped", true)
        addElement("remaining", true)
        addElement("truncated", true)
    }
    override val descriptor: SerialDescriptor = b
    override fun serialize(encoder: Encoder, value: AiHistoryPermanentResult) {
        val output = encoder.beginStructure(b)
        val c = AiHistoryPermanentResult.fieldSerializers

        // A list is written only when it is non-empty, unless the format encodes defaults. The
        // skipped list is compared with an empty String list, which still matches an empty list of
        // skip entries because list equality ignores element type.
        if (output.shouldEncodeElementDefault(b, 0) || value.deletedIds != emptyList<String>()) {
            output.encodeSerializableElement(b, 0, c[0], value.deletedIds)
        }
        if (output.shouldEncodeElementDefault(b, 1) || value.ossFailedIds != emptyList<String>()) {
            output.encodeSerializableElement(b, 1, c[1], value.ossFailedIds)
        }
        if (output.shouldEncodeElementDefault(b, 2) || value.skipped != emptyList<String>()) {
            output.encodeSerializableElement(b, 2, c[2], value.skipped)
        }
        // remaining is written only when it is non-zero and truncated only when it is true, which
        // are the values deserialize starts from.
        if (output.shouldEncodeElementDefault(b, 3) || value.remaining != 0) {
            output.encodeIntElement(b, 3, value.remaining)
        }
        if (output.shouldEncodeElementDefault(b, 4) || value.truncated) {
            output.encodeBooleanElement(b, 4, value.truncated)
        }
        output.endStructure(b)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * The order must match the descriptor: the three list serializers at indices 0 to 2 come from
     * fieldSerializers, followed by Int and Boolean. The descriptor built with this serializer
     * takes its element descriptors from this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val c = AiHistoryPermanentResult.fieldSerializers
        return arrayOf(c[0], c[1], c[2], IntSerializer, BooleanSerializer)
    }
    override fun deserialize(decoder: Decoder): AiHistoryPermanentResult {
        val input = decoder.beginStructure(b)
        val c = AiHistoryPermanentResult.fieldSerializers
        var mask = 0
        var v0: List<String>? = null
        var v1: List<String>? = null
        var v2: List<AiHistoryPermanentSkip>? = null
        var v3 = 0
        var v4 = false
        var done = false
        while (!done) {
            // -1 means the object has no more keys, and any index outside 0 to 4 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(b)) {
                -1 -> done = true
                0 -> { v0 = input.decodeSerializableElement(b, 0, c[0], v0) as List<String>?; mask = mask or 0b1 }
                1 -> { v1 = input.decodeSerializableElement(b, 1, c[1], v1) as List<String>?; mask = mask or 0b10 }
                2 -> { v2 = input.decodeSerializableElement(b, 2, c[2], v2) as List<AiHistoryPermanentSkip>?; mask = mask or 0b100 }
                3 -> { v3 = input.decodeIntElement(b, 3); mask = mask or 0b1000 }
                4 -> { v4 = input.decodeBooleanElement(b, 4); mask = mask or 0b10000 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(b)
        // absent lists fall back to their empty default
        return AiHistoryPermanentResult(
            v0 ?: emptyList(), v1 ?: emptyList(),
            v2 ?: emptyList(), v3, v4
        )
    }
}
