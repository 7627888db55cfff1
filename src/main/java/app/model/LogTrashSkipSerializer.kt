/*
 * A kotlinx.serialization serializer for LogTrashSkip, which has a required string id and a
 * nullable reason. serialize writes id at index 0, and writes reason only when it is non-null or
 * the format asks for defaults. deserialize loops over element indices until DECODE_DONE and then
 * builds the model. serialize, deserialize, descriptor and childSerializers all share the index
 * layout that descriptor fixes, so adding or moving a field means changing all four together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// ================= 自定义 KSerializer =================

@InternalSerializationApi
@OptIn(ExperimentalSerializationApi::class)
object LogTrashSkipSerializer : GeneratedSerializer<LogTrashSkip> {
    override fun serialize(encoder: Encoder, value: LogTrashSkip) {
        val output = encoder.beginStructure(descriptor)
        val id: String = value.id
        val reason: String? = value.reason
        output.encodeStringElement(descriptor, 0, id)
        // With default encoding off, a null reason leaves its key out entirely, so
        // LogTrashSkip(id, null) encodes only id, and decoding that input gives reason back as
        // null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || reason != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, reason)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LogTrashSkip {
        var id: String? = null
        var reason: String? = null

        // Bit 1 marks id as read and bit 2 marks reason; input holding only id yields bitField0 = 1.
        var bitField0 = 0
        val input = decoder.beginStructure(descriptor)
        var shouldDecode = true

        while (shouldDecode) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> id = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 1 }
                // The reason read so far is passed in as the previous value; an explicit null in
                // the input decodes to null and still sets bit 2.
                1 -> reason = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, reason).also { bitField0 = bitField0 or 2 }
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // Only id is checked here; an absent id throws MissingFieldException with the descriptor's
        // serial name, while an absent reason simply stays null.
        return LogTrashSkip(id = id ?: throw MissingFieldException("id", descriptor.serialName), reason = reason)
    }

    /**
     * Element 1 is flagged optional, so input without a reason key is accepted; element 0 is
     * required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogTrashSkip", this, 2).apply {
            addElement("id", false)
            addElement("reason", true)
        }

    /**
     * Entries follow the descriptor's index order: a plain string serializer for id and a nullable
     * one for reason.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer.nullable
        )
    }
}
