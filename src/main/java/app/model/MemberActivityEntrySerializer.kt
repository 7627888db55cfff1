/*
 * Converts MemberActivityEntry to and from a structure of four nullable strings (type, title, date
 * and id), implementing GeneratedSerializer by hand. Every element is optional with a null
 * default, so serialize may leave elements out. Deserialize builds an entry from whichever
 * elements arrive and leaves the rest null. The descriptor, the index branches and
 * childSerializers all share the same 0 to 3 ordering.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MemberActivityEntrySerializer : GeneratedSerializer<MemberActivityEntry> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.MemberActivityEntry", this, 4).apply {
        addElement("type", true)
        addElement("title", true)
        addElement("date", true)
        addElement("id", true)
    }

    override fun serialize(encoder: Encoder, value: MemberActivityEntry) {
        val composite = encoder.beginStructure(descriptor)
        // Each element is written only when the format asks for defaults or the value is non-null;
        // with defaults off, an entry with type set and the rest null yields a structure holding
        // just type.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.type != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.type)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.title != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.title)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.date != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.date)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.id != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.id)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    override fun deserialize(decoder: Decoder): MemberActivityEntry {
        val composite = decoder.beginStructure(descriptor)
        var done = false
        var mask = 0
        // v1 to v4 hold elements 0 to 3, so each local's number is one higher than its element
        // index.
        var v1: String? = null
        var v2: String? = null
        var v3: String? = null
        var v4: String? = null
        while (!done) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                DECODE_DONE -> done = true
                // The current local goes in as the prior value, and the decoded result is assigned
                // back, so a repeated index leaves the last decoded value in the local.
                0 -> { v1 = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), v1); mask = mask or 1 }
                1 -> { v2 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), v2); mask = mask or 2 }
                2 -> { v3 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), v3); mask = mask or 4 }
                3 -> { v4 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), v4); mask = mask or 8 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // No element is required, so an empty structure decodes to an entry with all four fields
        // null.
        return MemberActivityEntry(type = v1, title = v2, date = v3, id = v4)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = String.serializer()
        // Nullable wrappers match the nullable element types that serialize passes to the encoder.
        return arrayOf(serializer.nullable, serializer.nullable, serializer.nullable, serializer.nullable)
    }
}
