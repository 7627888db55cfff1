/*
 * Converts VerifyResetSmsRequest to and from a structure of required phone and code strings plus
 * an optional nullable newPassword. Deserialize tracks seen indices in a bitmask and fails unless
 * both required bits are present. newPassword stays null when absent.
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
object VerifyResetSmsRequestSerializer : GeneratedSerializer<VerifyResetSmsRequest> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.elvaria.shared.model.VerifyResetSmsRequest", this, 3).apply {
        addElement("phone", false)
        addElement("code", false)
        addElement("newPassword", true)
      }

  override fun serialize(encoder: Encoder, value: VerifyResetSmsRequest) {
    val self = value
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, self.phone)
    output.encodeStringElement(descriptor, 1, self.code)
    // newPassword is written only when non-null, without consulting shouldEncodeElementDefault, so
    // a null value is omitted even when the format encodes defaults.
    if (self.newPassword != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), self.newPassword)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): VerifyResetSmsRequest {
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: String? = null
    val input = decoder.beginStructure(descriptor)
    var readAll = true
    // Stops at -1; an index other than 0, 1 or 2 throws UnknownFieldException.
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
          local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
          // Bit 0x4 records newPassword but is not part of the required mask.
          bitMask0 = bitMask0 or 0x4
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // phone and code are required
    if ((bitMask0 and 0x3) != 0x3) throwMissingFieldException(bitMask0, 0x3, descriptor)
    // The check against 0x3 covers phone (0x1) and code (0x2). For example, a mask of 0x5 with
    // only phone and newPassword throws before this line, so both !! hold here.
    return VerifyResetSmsRequest(local0!!, local1!!, local2)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable)
}
