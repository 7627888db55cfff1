/*
 * Converts AssignSeatResult to and from any kotlinx.serialization format by element index against
 * one shared descriptor. serialize writes seatId and then poolFull between beginStructure and
 * endStructure. deserialize reads elements in whatever order the input gives until
 * decodeElementIndex reports the end, then builds the result. Both elements are optional, so input
 * lacking either key still decodes, with seatId null and poolFull false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AssignSeatResultSerializer : GeneratedSerializer<AssignSeatResult> {
    /**
     * Both elements are marked optional (true). The count 2 must equal the number of addElement
     * calls, and indices 0 and 1 below follow this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AssignSeatResult", this, 2).apply { addElement("seatId", true); addElement("poolFull", true) }
    override fun serialize(encoder: Encoder, value: AssignSeatResult) {
        val desc = descriptor; val output = encoder.beginStructure(desc)
        if (output.shouldEncodeElementDefault(desc, 0) || value.seatId != null) output.encodeNullableSerializableElement(desc, 0, StringSerializer, value.seatId)
        // False is the skipped value. With a format that omits defaults, a result with seatId null
        // and poolFull false encodes as an empty object.
        if (output.shouldEncodeElementDefault(desc, 1) || value.poolFull) output.encodeBooleanElement(desc, 1, value.poolFull)
        output.endStructure(desc)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    override fun deserialize(decoder: Decoder): AssignSeatResult {
        val desc = descriptor; val input = decoder.beginStructure(desc)
        var seatId: String? = null; var poolFull = false; var running = true
        // A repeated key overwrites the earlier value, and any index other than -1, 0 or 1 throws
        // UnknownFieldException.
        while (running) { when (val index = input.decodeElementIndex(desc)) { -1 -> running = false; 0 -> seatId = input.decodeNullableSerializableElement(desc, 0, StringSerializer, seatId); 1 -> poolFull = input.decodeBooleanElement(desc, 1); else -> throw UnknownFieldException(index) } }
        input.endStructure(desc)
        return AssignSeatResult(seatId = seatId, poolFull = poolFull)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, BooleanSerializer)
}
