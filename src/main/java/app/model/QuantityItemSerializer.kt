/*
 * Converts QuantityItem to and from a structure of three strings (item, unit and qty),
 * implementing GeneratedSerializer by hand. All three elements are optional with an empty-string
 * default. Serialize drops elements equal to that default unless the format asks for defaults.
 * Deserialize starts each local at the same default, so absent elements come back unchanged.
 * Element indices 0 to 2 are shared by the descriptor, both methods and childSerializers.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object QuantityItemSerializer : GeneratedSerializer<QuantityItem> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.QuantityItem", this, 3).apply {
        addElement("item", true)
        addElement("unit", true)
        addElement("qty", true)
    }

    override fun serialize(encoder: Encoder, value: QuantityItem) {
        val composite = encoder.beginStructure(descriptor)
        // With defaults off, an item whose unit is empty is written with only item and qty.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.item != "") {
            composite.encodeStringElement(descriptor, 0, value.item)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.unit != "") {
            composite.encodeStringElement(descriptor, 1, value.unit)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.qty != "") {
            composite.encodeStringElement(descriptor, 2, value.qty)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun deserialize(decoder: Decoder): QuantityItem {
        val composite = decoder.beginStructure(descriptor)
        var v0 = ""
        var v1 = ""
        var v2 = ""
        var mask = 0
        var done = false
        while (!done) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                0 -> { v0 = composite.decodeStringElement(descriptor, 0); mask = mask or 1 }
                1 -> { v1 = composite.decodeStringElement(descriptor, 1); mask = mask or 2 }
                2 -> { v2 = composite.decodeStringElement(descriptor, 2); mask = mask or 4 }
                DECODE_DONE -> done = true
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Arguments are positional, so v0, v1 and v2 must follow QuantityItem's constructor order;
        // an empty structure gives an item with all three fields empty.
        return QuantityItem(v0, v1, v2)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        // Plain, non-nullable string serializers, one per element in index order.
        return arrayOf(stringSerializer, stringSerializer, stringSerializer)
    }
}
