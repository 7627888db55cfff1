/*
 * Serializes BroadcastItem by hand, in the same shape as plugin-generated code. The descriptor
 * gives each field a fixed index, and serialize, deserialize and childSerializers all rely on that
 * index order. Deserialize accepts elements in any order and sets one bit for each field it reads.
 * Once input ends, it checks the bits for the required fields and then builds the item. The
 * Suppress annotation lets the file reference kotlinx internal declarations such as
 * throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object BroadcastItemSerializer : GeneratedSerializer<BroadcastItem> {
    /**
     * Indices 0 to 6 are shared by all three methods, and the boolean marks an element optional,
     * so only target and readAt may be absent from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.BroadcastItem", this, 7).apply {
        addElement("id", false)
        addElement("title", false)
        addElement("body", false)
        addElement("target", true)
        addElement("createdAt", false)
        addElement("read", false)
        addElement("readAt", true)
    }

    override fun serialize(encoder: Encoder, value: BroadcastItem) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.id)
        output.encodeStringElement(desc, 1, value.title)
        output.encodeStringElement(desc, 2, value.body)
        // A null target is left out unless the format asks to encode default values.
        if (output.shouldEncodeElementDefault(desc, 3) || value.target != null) output.encodeNullableSerializableElement(desc, 3, String.serializer(), value.target)
        output.encodeStringElement(desc, 4, value.createdAt)
        output.encodeBooleanElement(desc, 5, value.read)
        if (output.shouldEncodeElementDefault(desc, 6) || value.readAt != null) output.encodeNullableSerializableElement(desc, 6, String.serializer(), value.readAt)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): BroadcastItem {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // These start empty, and only the bit mask shows which fields the input actually supplied.
        var id: String? = null; var title: String? = null; var body: String? = null
        var target: String? = null; var createdAt: String? = null; var read = false; var readAt: String? = null
        // Element index i sets bit 2^i, so id sets 1, createdAt sets 16 and readAt sets 64.
        var bits = 0
        loop@ while (true) {
            when (val i = input.decodeElementIndex(desc)) {
                0 -> { id = input.decodeStringElement(desc, 0); bits = bits or 1 }
                1 -> { title = input.decodeStringElement(desc, 1); bits = bits or 2 }
                2 -> { body = input.decodeStringElement(desc, 2); bits = bits or 4 }
                // The current value is passed as the previous one, so a repeated key goes through
                // the nullable decoder again.
                3 -> { target = input.decodeNullableSerializableElement(desc, 3, String.serializer(), target); bits = bits or 8 }
                4 -> { createdAt = input.decodeStringElement(desc, 4); bits = bits or 16 }
                5 -> { read = input.decodeBooleanElement(desc, 5); bits = bits or 32 }
                6 -> { readAt = input.decodeNullableSerializableElement(desc, 6, String.serializer(), readAt); bits = bits or 64 }
                // DECODE_DONE ends the loop, and any other index outside 0 to 6 raises
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(desc)
        // id, title, body, createdAt and read are required: input with every field except target and
        // readAt gives bits 1+2+4+16+32 = 55, and a missing one raises a missing field error.
        if ((bits and 55) != 55) throwMissingFieldException(bits, 55, desc)
        // Fields are passed in descriptor order.
        return BroadcastItem(id!!, title!!, body!!, target, createdAt!!, read, readAt)
    }
    /**
     * Entries follow descriptor index order, and target and readAt use nullable wrappers to match
     * their optional, nullable fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(), Boolean.serializer(), String.serializer().nullable)
}
