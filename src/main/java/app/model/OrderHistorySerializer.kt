/*
 * Serializes OrderHistory as a flat object of six keys, all of them required. serialize writes
 * every element unconditionally, with no shouldEncodeElementDefault checks. deserialize accepts
 * the keys in any order, sets one mask bit per key, and rejects the object after endStructure
 * unless all six bits are set. No field has a fallback value, so a record either decodes
 * completely or fails.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object OrderHistorySerializer : GeneratedSerializer<OrderHistory> {
    /**
     * Every element is non-optional, which matches the 0x3f check in deserialize. A new optional
     * element would need its own default handling on both sides.
     */
    private val b = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.OrderHistory", this, 6).apply {
        addElement("outTradeNo", false)
        addElement("amount", false)
        addElement("billingCycle", false)
        addElement("platform", false)
        addElement("paymentMethod", false)
        addElement("createdAt", false)
    }
    override val descriptor: SerialDescriptor = b
    override fun serialize(encoder: Encoder, value: OrderHistory) {
        val output = encoder.beginStructure(b)
        output.encodeStringElement(b, 0, value.outTradeNo)
        output.encodeIntElement(b, 1, value.amount)
        output.encodeStringElement(b, 2, value.billingCycle)
        output.encodeStringElement(b, 3, value.platform)
        output.encodeStringElement(b, 4, value.paymentMethod)
        output.encodeStringElement(b, 5, value.createdAt)
        output.endStructure(b)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * This lists the serializers in descriptor order, with amount as the only Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, IntSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer)
    override fun deserialize(decoder: Decoder): OrderHistory {
        val input = decoder.beginStructure(b)
        var mask = 0
        var v0: String? = null
        // v1 needs an initial Int value, and the required check guarantees that a decoded amount
        // replaces it before it is used.
        var v1 = 0
        var v2: String? = null
        var v3: String? = null
        var v4: String? = null
        var v5: String? = null
        // The labelled break ends the loop at -1, which the decoder returns once the object has no
        // more keys.
        loop@ while (true) {
            when (val index = input.decodeElementIndex(b)) {
                -1 -> break@loop
                0 -> { v0 = input.decodeStringElement(b, 0); mask = mask or 1 }
                1 -> { v1 = input.decodeIntElement(b, 1); mask = mask or 2 }
                2 -> { v2 = input.decodeStringElement(b, 2); mask = mask or 4 }
                3 -> { v3 = input.decodeStringElement(b, 3); mask = mask or 8 }
                4 -> { v4 = input.decodeStringElement(b, 4); mask = mask or 16 }
                5 -> { v5 = input.decodeStringElement(b, 5); mask = mask or 32 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(b)
        // every element is required
        if ((mask and 0x3f) != 0x3f) throwMissingFieldException(mask, 0x3f, b)
        // The casts rely on the mask check. If amount is missing, mask is 0x3d, and 0x3d and 0x3f
        // is 0x3d rather than 0x3f, so the check throws and names amount before any cast runs.
        return OrderHistory(v0 as String, v1, v2 as String, v3 as String, v4 as String, v5 as String)
    }
}
