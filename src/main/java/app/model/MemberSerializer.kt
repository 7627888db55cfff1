/*
 * Converts Member to and from a nine-element structure: three required strings (id, userId, role)
 * followed by six nullable optional strings such as status, phone and companyName. Serialize
 * always writes the required ones, and writes each optional one only if it is non-null or if the
 * format encodes defaults. Deserialize collects elements in any order, marks each seen index in a
 * bitmask from 0x1 to 0x100, and throws when a required bit is missing.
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
object MemberSerializer : GeneratedSerializer<Member> {
  /**
   * Indices 0 to 8 here set each element's bit in deserialize (bit n is 1 shl n) and its position
   * in childSerializers. Reordering entries means changing all three places together.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.elvaria.shared.model.Member", this, 9).apply {
        addElement("id", false)
        addElement("userId", false)
        addElement("role", false)
        addElement("status", true)
        addElement("leaveDeleteAt", true)
        addElement("userName", true)
        addElement("displayName", true)
        addElement("phone", true)
        addElement("companyName", true)
      }

  override fun serialize(encoder: Encoder, value: Member) {
    val self = value
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, self.id)
    output.encodeStringElement(descriptor, 1, self.userId)
    output.encodeStringElement(descriptor, 2, self.role)
    // Skipping null optional elements keeps output short. On decode, the absent key leaves its
    // local null, which matches the value that was skipped.
    if (output.shouldEncodeElementDefault(descriptor, 3) || self.status != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), self.status)
    if (output.shouldEncodeElementDefault(descriptor, 4) || self.leaveDeleteAt != null) output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), self.leaveDeleteAt)
    if (output.shouldEncodeElementDefault(descriptor, 5) || self.userName != null) output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), self.userName)
    if (output.shouldEncodeElementDefault(descriptor, 6) || self.displayName != null) output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), self.displayName)
    if (output.shouldEncodeElementDefault(descriptor, 7) || self.phone != null) output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), self.phone)
    if (output.shouldEncodeElementDefault(descriptor, 8) || self.companyName != null) output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), self.companyName)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): Member {
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    var local3: String? = null
    var local4: String? = null
    var local5: String? = null
    var local6: String? = null
    var local7: String? = null
    var local8: String? = null
    val input = decoder.beginStructure(descriptor)
    var readAll = true
    // Ends when decodeElementIndex returns -1; any index beyond 8 throws UnknownFieldException
    // instead of being skipped.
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
          local2 = input.decodeStringElement(descriptor, 2)
          bitMask0 = bitMask0 or 0x4
        }
        3 -> {
          // The old local3 is passed in as the previous value for the nullable decode, so the
          // decoder decides how a repeated key is combined.
          local3 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
          bitMask0 = bitMask0 or 0x8
        }
        4 -> {
          local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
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
        7 -> {
          local7 = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
          bitMask0 = bitMask0 or 0x80
        }
        8 -> {
          local8 = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), local8)
          // The ninth element uses bit 0x100, the highest one set, which still fits in the Int
          // mask.
          bitMask0 = bitMask0 or 0x100
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // id, userId and role are required
    if ((bitMask0 and 0x7) != 0x7) throwMissingFieldException(bitMask0, 0x7, descriptor)
    // Only the low three bits (0x7) are checked. For example, input with id and userId but no role
    // leaves 0x3 and throws before this point, so the three !! hold while the six optional locals
    // may be null.
    return Member(local0!!, local1!!, local2!!, local3, local4, local5, local6, local7, local8)
  }

  /**
   * Three plain string serializers for the required elements, then six nullable ones, in
   * descriptor order.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          String.serializer(),
          String.serializer(),
          String.serializer(),
          String.serializer().nullable,
          String.serializer().nullable,
          String.serializer().nullable,
          String.serializer().nullable,
          String.serializer().nullable,
          String.serializer().nullable
      )
}
