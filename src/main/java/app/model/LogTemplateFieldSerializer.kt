/*
 * Converts a LogTemplateField to and from a kotlinx.serialization format using eight elements at
 * indices 0 to 7. The four strings and the int at indices 0 to 4 are required: serialize always
 * writes them and deserialize fails if any is absent. The last three are optional, with maxLength
 * and mapsTo defaulting to null and required defaulting to false. Each optional field is left out
 * while it holds its default, unless the format asks for defaults.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LogTemplateFieldSerializer : GeneratedSerializer<LogTemplateField> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.LogTemplateField") {
      element<String>("id")
      element<String>("name")
      element<String>("section")
      element<String>("type")
      element<Int>("order")
      element<Int?>("maxLength", isOptional = true)
      // required is a non-null Boolean yet marked optional, so deserialize keeps its default of
      // false when the key is absent.
      element<Boolean>("required", isOptional = true)
      element<String?>("mapsTo", isOptional = true)
  }

  /**
   * Only the optional values are read into locals; the required ones are taken straight from value
   * as they are written.
   */
  override fun serialize(encoder: Encoder, value: LogTemplateField) {
    val id = value.id
    val mapsTo = value.mapsTo
    val required = value.required
    val maxLength = value.maxLength
        var output = encoder.beginStructure(descriptor)
        // Indices 0 to 4 get no default check, since output missing any of them would make
        // deserialize throw.
        output.encodeStringElement(descriptor, 0, id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.section)
        output.encodeStringElement(descriptor, 3, value.type)
        output.encodeIntElement(descriptor, 4, value.order)
        // Optional fields are written only when they differ from their defaults, or when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 5) || maxLength != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), maxLength)
        }
        // required is written only when true or when defaults are asked for, since false is its
        // default.
        if (output.shouldEncodeElementDefault(descriptor, 6) || required) {
            output.encodeBooleanElement(descriptor, 6, required)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || mapsTo != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), mapsTo)
        }
      output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): LogTemplateField {
    var id: String? = null
    var name: String? = null
    var section: String? = null
    var type: String? = null
    var order: Int? = null
    var maxLength: Int? = null
    // required starts at false, so an absent key yields the default. The required fields start at
    // null and stay null until their key is read.
    var required: Boolean = false
    var mapsTo: String? = null
    // Bits 0 to 4 track the required fields; the optional fields set no bit.
    var bitMask0 = 0
        var input = decoder.beginStructure(descriptor)
        loop@ while (true) {
          when (val idx = input.decodeElementIndex(descriptor)) {
            0 -> { id = input.decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or (1 shl (0 % 32)) }
            1 -> { name = input.decodeStringElement(descriptor, 1); bitMask0 = bitMask0 or (1 shl (1 % 32)) }
            2 -> { section = input.decodeStringElement(descriptor, 2); bitMask0 = bitMask0 or (1 shl (2 % 32)) }
            3 -> { type = input.decodeStringElement(descriptor, 3); bitMask0 = bitMask0 or (1 shl (3 % 32)) }
            4 -> { order = input.decodeIntElement(descriptor, 4); bitMask0 = bitMask0 or (1 shl (4 % 32)) }
            5 -> { maxLength = input.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), maxLength) }
            6 -> { required = input.decodeBooleanElement(descriptor, 6) }
            7 -> { mapsTo = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), mapsTo) }
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw SerializationException("An unknown field for index $idx")
          }
        }
      input.endStructure(descriptor)
      // The first five fields are required.
      if ((bitMask0 and 0x1f) != 0x1f) throwMissingFieldException(bitMask0, 0x1f, descriptor)
      // Each !! comes after the mask check, which has confirmed that the field was assigned.
      return LogTemplateField(
    id = id!!,
    name = name!!,
    section = section!!,
    type = type!!,
    order = order!!,
    maxLength = maxLength,
    required = required,
    mapsTo = mapsTo,
  )  }

  /**
   * Follows the descriptor's order and nullability: the required fields and required are non-null,
   * while maxLength and mapsTo are nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    String.serializer(),
    String.serializer(),
    Int.serializer(),
    Int.serializer().nullable,
    Boolean.serializer(),
    String.serializer().nullable,
  )
}
