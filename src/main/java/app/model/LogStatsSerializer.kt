/*
 * Serializes OverviewLogStats as four optional Int counters, total, construction, supervision and
 * safety, at indices 0 to 3. A zero counter is treated as the default: encoding skips it unless
 * the encoder asks for defaults. Decoding starts every counter at 0, so an omitted key reads back
 * as 0. The descriptor, the encode checks, the decode branches and childSerializers all share that
 * index order.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object LogStatsSerializer : GeneratedSerializer<OverviewLogStats> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.elvaria.shared.model.OverviewLogStats") {
        element("total", serialDescriptor<Int>(), isOptional = true)
        element("construction", serialDescriptor<Int>(), isOptional = true)
        element("supervision", serialDescriptor<Int>(), isOptional = true)
        element("safety", serialDescriptor<Int>(), isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: OverviewLogStats) = encoder.encodeStructure(descriptor) {
        val safety = value.safety
        val supervision = value.supervision
        val construction = value.construction
        val total = value.total
        // Example: total = 5, construction = 0, supervision = 2, safety = 3 writes total,
        // supervision and safety only; reading that back restores construction as 0.
        if (shouldEncodeElementDefault(descriptor, 0) || total != 0) {
            encodeIntElement(descriptor, 0, total)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || construction != 0) {
            encodeIntElement(descriptor, 1, construction)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || supervision != 0) {
            encodeIntElement(descriptor, 2, supervision)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || safety != 0) {
            encodeIntElement(descriptor, 3, safety)
        }
    }

    override fun deserialize(decoder: Decoder): OverviewLogStats = decoder.decodeStructure(descriptor) {
        // These zero starting values are what a missing key yields; they must match the zeros the
        // encode checks treat as omitted, or a round trip would change values.
        var total = 0
        var construction = 0
        var supervision = 0
        var safety = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> total = decodeIntElement(descriptor, 0)
                1 -> construction = decodeIntElement(descriptor, 1)
                2 -> supervision = decodeIntElement(descriptor, 2)
                3 -> safety = decodeIntElement(descriptor, 3)
                // The order of indices in the input does not matter; each branch overwrites its
                // counter, and an index above 3 raises UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        OverviewLogStats(total = total, construction = construction, supervision = supervision, safety = safety)
    }

    /**
     * Four Int serializers, one per descriptor element in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer(),
    )
}
