/*
 * Serializer for StatsSummary, three Int counters that all default to 0. Decoding starts each
 * counter at 0 and replaces it with any value the input provides, so a missing key reads as zero.
 * Encoding omits a zero counter unless the format asks for defaults, and the decoder then restores
 * it as 0.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StatsSummarySerializer : KSerializer<StatsSummary> {
    /**
     * All three elements are optional, matching the zero defaults in deserialize. Their order sets
     * indices 0, 1 and 2, which are used below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.StatsSummary") {
        element("totalLogs", Int.serializer().descriptor, isOptional = true)
        element("aiGenerated", Int.serializer().descriptor, isOptional = true)
        element("pendingTodos", Int.serializer().descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): StatsSummary {
        val dec = decoder.beginStructure(descriptor)
        var totalLogs = 0
        var aiGenerated = 0
        var pendingTodos = 0
        while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // For example, input with only totalLogs 5 yields totalLogs 5, aiGenerated 0 and
                // pendingTodos 0.
                0 -> totalLogs = dec.decodeIntElement(descriptor, 0)
                1 -> aiGenerated = dec.decodeIntElement(descriptor, 1)
                2 -> pendingTodos = dec.decodeIntElement(descriptor, 2)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return StatsSummary(
            totalLogs = totalLogs,
            aiGenerated = aiGenerated,
            pendingTodos = pendingTodos,
        )
    }

    override fun serialize(encoder: Encoder, value: StatsSummary) {
        val enc = encoder.beginStructure(descriptor)
        // A zero count is dropped from the output unless defaults are encoded. Decoding treats
        // absence as 0, so the round trip leaves the value unchanged.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.totalLogs != 0) {
            enc.encodeIntElement(descriptor, 0, value.totalLogs)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.aiGenerated != 0) {
            enc.encodeIntElement(descriptor, 1, value.aiGenerated)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.pendingTodos != 0) {
            enc.encodeIntElement(descriptor, 2, value.pendingTodos)
        }
        enc.endStructure(descriptor)
    }
}
