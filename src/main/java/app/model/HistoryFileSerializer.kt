/*
 * Converts HistoryFile to and from a seven-element structure of strings. Four are required (id,
 * fileType, fileUrl, createdAt) and three are nullable and optional (originalName, deletedAt,
 * expiresAt). The descriptor fixes the element indices, and serialize, deserialize and
 * childSerializers must all follow them in the same order. Deserialize records each decoded index
 * in a bitmask and checks only the required bits before building the object.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object HistoryFileSerializer : GeneratedSerializer<HistoryFile> {
  /**
   * The boolean on each addElement marks whether the element may be absent; the three true entries
   * are the nullable ones.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.elvaria.shared.model.HistoryFile", this, 7).apply {
        addElement("id", false)
        addElement("fileType", false)
        addElement("originalName", true)
        addElement("fileUrl", false)
        addElement("createdAt", false)
        addElement("deletedAt", true)
        addElement("expiresAt", true)
      }

  override fun serialize(encoder: Encoder, value: HistoryFile) {
    val self = value
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, self.id)
    output.encodeStringElement(descriptor, 1, self.fileType)
    // Optional nullable elements are written only when non-null or when the format asks to encode
    // defaults. An omitted key decodes back to null because its local is never assigned.
    if (output.shouldEncodeElementDefault(descriptor, 2) || self.originalName != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), self.originalName)
    output.encodeStringElement(descriptor, 3, self.fileUrl)
    output.encodeStringElement(descriptor, 4, self.createdAt)
    if (output.shouldEncodeElementDefault(descriptor, 5) || self.deletedAt != null) output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), self.deletedAt)
    if (output.shouldEncodeElementDefault(descriptor, 6) || self.expiresAt != null) output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), self.expiresAt)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): HistoryFile {
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: String? = null
    var local4: String? = null
    var local5: String? = null
    var local6: String? = null
    val input = decoder.beginStructure(descriptor)
    var readAll = true
    // Each pass decodes one element by index; -1 ends the loop and an index outside 0 to 6 throws
    // UnknownFieldException.
    while (readAll) {
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        -1 -> readAll = false
        0 -> {
          local0 = input.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 0x1
        }
        1 -> {
          local1 = input.decodeStringElement(descriptor, 1)
          bitMask0 = bitMask0 or 0x2
        }
        2 -> {
          // The previous local2 is passed in as the old value, so the decoder decides how a
          // repeated key is handled.
          local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
          bitMask0 = bitMask0 or 0x4
        }
        3 -> {
          local3 = input.decodeStringElement(descriptor, 3)
          bitMask0 = bitMask0 or 0x8
        }
        4 -> {
          local4 = input.decodeStringElement(descriptor, 4)
          bitMask0 = bitMask0 or 0x10
        }
        5 -> {
          local5 = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
          bitMask0 = bitMask0 or 0x20
        }
        6 -> {
          local6 = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6)
          bitMask0 = bitMask0 or 0x40
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // id, fileType, fileUrl and createdAt are required
    if ((bitMask0 and 0x1B) != 0x1B) throwMissingFieldException(bitMask0, 0x1B, descriptor)
    // The required mask 0x1B is 0x1 + 0x2 + 0x8 + 0x10 = 27, the bits of id, fileType, fileUrl and
    // createdAt. Bits 0x4, 0x20 and 0x40 are set but not checked, so those three values may still
    // be null here.
    return HistoryFile(local0!!, local1!!, local2, local3!!, local4!!, local5, local6)
  }

  /**
   * Order must match the descriptor indices; the three nullable entries sit at positions 2, 5 and
   * 6.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          String.serializer(),
          String.serializer().nullable,
          String.serializer(),
          String.serializer(),
          String.serializer().nullable,
          String.serializer().nullable
      )
}
