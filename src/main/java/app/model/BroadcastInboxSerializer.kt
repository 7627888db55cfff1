/*
 * Converts BroadcastInbox to and from any kotlinx.serialization format by implementing
 * GeneratedSerializer directly. The descriptor fixes two optional elements, items at index 0 and
 * unread at index 1, and serialize, deserialize and childSerializers all address them by those
 * indices, so the three must change together. Encoding leaves out a field that holds its default
 * unless the encoder asks for defaults, and decoding puts the same defaults back for absent
 * fields.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BroadcastInboxSerializer : GeneratedSerializer<BroadcastInbox> {
  /**
   * The count 2 must equal the number of addElement calls, and true marks each element optional so
   * input may omit it.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.elvaria.shared.model.BroadcastInbox", this, 2
  ).apply {
    addElement("items", true)
    addElement("unread", true)
  }

  override fun serialize(encoder: Encoder, value: BroadcastInbox) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    // An empty items list is skipped unless the format is set to write defaults, and unread is
    // skipped the same way when it is 0.
    if (output.shouldEncodeElementDefault(serialDesc, 0) || value.items != emptyList<BroadcastItem>()) {
      output.encodeSerializableElement(serialDesc, 0, ListSerializer(BroadcastItem.serializer()), value.items)
    }
    if (output.shouldEncodeElementDefault(serialDesc, 1) || value.unread != 0) {
      output.encodeIntElement(serialDesc, 1, value.unread)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): BroadcastInbox {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    var items: List<BroadcastItem>? = null
    var unread = 0
    while (true) {
      // Fields come back in input order, not declaration order, and -1 signals the end of the
      // structure.
      val index = input.decodeElementIndex(serialDesc)
      when (index) {
        -1 -> break
        0 -> items = input.decodeSerializableElement(serialDesc, 0, ListSerializer(BroadcastItem.serializer()), items)
        1 -> unread = input.decodeIntElement(serialDesc, 1)
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(serialDesc)
    // Absent items becomes an empty list and absent unread stays 0, so {} decodes to an inbox with
    // no items and 0 unread.
    return BroadcastInbox(items = items ?: emptyList(), unread = unread)
  }

  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf<KSerializer<*>>(ListSerializer(BroadcastItem.serializer()), Int.serializer())
}
