/*
 * Converts MonthlyCheckins to and from kotlinx.serialization formats by implementing
 * GeneratedSerializer. It has two optional elements: a nullable month string at index 0 and a
 * members list at index 1. serialize, deserialize and childSerializers all refer to these indices,
 * so they must be kept in step with the descriptor. A default value (null month, empty members) is
 * written only when the encoder asks for defaults, and decoding restores those defaults for
 * missing fields.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MonthlyCheckinsSerializer : GeneratedSerializer<MonthlyCheckins> {
  /**
   * The element count 2 must match the two addElement calls, and true marks both elements
   * optional.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.elvaria.shared.model.MonthlyCheckins", this, 2
  ).apply {
    addElement("month", true)
    addElement("members", true)
  }

  override fun serialize(encoder: Encoder, value: MonthlyCheckins) {
    val serialDesc = descriptor
    val output = encoder.beginStructure(serialDesc)
    if (output.shouldEncodeElementDefault(serialDesc, 0) || value.month != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), value.month)
    }
    // An empty members list is treated as the default and omitted unless defaults are requested.
    if (output.shouldEncodeElementDefault(serialDesc, 1) || value.members != emptyList<CheckinMonthlyMember>()) {
      output.encodeSerializableElement(serialDesc, 1, ListSerializer(CheckinMonthlyMember.serializer()), value.members)
    }
    output.endStructure(serialDesc)
  }

  override fun deserialize(decoder: Decoder): MonthlyCheckins {
    val serialDesc = descriptor
    val input = decoder.beginStructure(serialDesc)
    var month: String? = null
    var members: List<CheckinMonthlyMember>? = null
    while (true) {
      // Fields arrive in input order, -1 ends the loop, and any other unexpected index raises
      // UnknownFieldException.
      val index = input.decodeElementIndex(serialDesc)
      when (index) {
        -1 -> break
        0 -> month = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), month)
        1 -> members = input.decodeSerializableElement(serialDesc, 1, ListSerializer(CheckinMonthlyMember.serializer()), members)
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(serialDesc)
    // For example, input holding only a month value decodes to that month with an empty members
    // list, and {} gives a null month with no members.
    return MonthlyCheckins(month = month, members = members ?: emptyList())
  }

  /**
   * String serializer is wrapped nullable to match month, while the list serializer is not because
   * members is never null.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf<KSerializer<*>>(
      String.serializer().nullable,
      ListSerializer(CheckinMonthlyMember.serializer()),
    )
}
