/*
 * Converts an AttendanceSaveRequest to and from a two-element structure: a date string at index 0
 * and a list of attendance records at index 1. Serialize writes both unconditionally. Deserialize
 * reads the elements in whatever order the decoder reports them, records which ones arrived in a
 * bitmask, and rejects input that lacks either.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AttendanceSaveRequestSerializer : GeneratedSerializer<AttendanceSaveRequest> {
  /**
   * Built once and shared by serialize, deserialize and childSerializers, so every path encodes
   * each record with AttendanceStatusItemSerializer.
   */
  private val recordsSerializer = ListSerializer(AttendanceStatusItemSerializer)

  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AttendanceSaveRequest", this, 2).apply {
        addElement("date", false)
        addElement("records", false)
      }

  override fun serialize(encoder: Encoder, value: AttendanceSaveRequest) {
    val self = value
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, self.date)
    output.encodeSerializableElement(descriptor, 1, recordsSerializer, self.records)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): AttendanceSaveRequest {
    var bitMask0 = 0
    var local0: String? = null
    var local1: List<AttendanceStatusItem>? = null
    val input = decoder.beginStructure(descriptor)
    var readAll = true
    // Loops until decodeElementIndex returns -1 at the end of the structure; any index other than
    // 0 or 1 throws UnknownFieldException.
    while (readAll) {
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        -1 -> readAll = false
        0 -> {
          local0 = input.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 0x1
        }
        1 -> {
          local1 = input.decodeSerializableElement(descriptor, 1, recordsSerializer, local1)
          bitMask0 = bitMask0 or 0x2
        }
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)
    // date and records are required
    if ((bitMask0 and 0x3) != 0x3) throwMissingFieldException(bitMask0, 0x3, descriptor)
    // Reached only when the mask equals 0x3. For example, input with just a date leaves the mask
    // at 0x1 and throws before this line, so both locals are assigned here.
    return AttendanceSaveRequest(local0!!, local1!!)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), recordsSerializer)
}
