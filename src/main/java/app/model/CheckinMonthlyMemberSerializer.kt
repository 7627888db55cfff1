/*
 * Converts a CheckinMonthlyMember to and from a kotlinx.serialization format using seven elements
 * at indices 0 to 6. The list serializers for dates and records are read from
 * CheckinMonthlyMember.serializers, both when the descriptor is built and on each serialize and
 * deserialize call. Every element is optional: four nullable strings, a non-null dates list
 * defaulting to empty, a count defaulting to 0 and a nullable records list. An input with no keys
 * at all therefore decodes to a member holding all defaults.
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

/**
 * UNCHECKED_CAST is suppressed for the casts of serializers slots 4 and 6 to concrete list types.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CheckinMonthlyMemberSerializer : GeneratedSerializer<CheckinMonthlyMember> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.CheckinMonthlyMember") {
      element<String?>("userId", isOptional = true)
      element<String?>("displayName", isOptional = true)
      element<String?>("username", isOptional = true)
      element<String?>("role", isOptional = true)
      // The list serializers for dates and records come from CheckinMonthlyMember.serializers at
      // slots 4 and 6. The casts assume, without checking, that those slots hold List<String> and
      // List<MemberCheckin> serializers.
      element("dates", CheckinMonthlyMember.serializers[4]!!.descriptor, isOptional = true)
      element<Int>("count", isOptional = true)
      // records, unlike dates, uses the nullable form, so an explicit null is accepted for it.
      element("records", (CheckinMonthlyMember.serializers[6] as KSerializer<List<MemberCheckin>>).nullable.descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: CheckinMonthlyMember) {
    val userId = value.userId
    val displayName = value.displayName
    val username = value.username
    val role = value.role
    val dates = value.dates
    val count = value.count
    val records = value.records
    // The serializers array is read once into a local, and both list elements below take their
    // serializers from it.
    val serializerS0 = CheckinMonthlyMember.serializers
        var output = encoder.beginStructure(descriptor)
        // Fields are written only when they differ from their defaults, or when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || userId != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), userId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || displayName != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), displayName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || username != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), username)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || role != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), role)
        }
        // dates is compared by list equality, so any empty list is skipped, not only the
        // emptyList() instance. For example, a member with no dates, count 0 and all other fields
        // null encodes as an empty object when the format does not ask for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 4) || dates != emptyList<String>()) {
            output.encodeSerializableElement(descriptor, 4, serializerS0[4] as KSerializer<List<String>>, dates)
        }
        // A count of 0 is the default and is omitted, while a count of 3 is always written.
        if (output.shouldEncodeElementDefault(descriptor, 5) || count != 0) {
            output.encodeIntElement(descriptor, 5, count)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || records != null) {
            output.encodeNullableSerializableElement(descriptor, 6, serializerS0[6] as KSerializer<List<MemberCheckin>>, records)
        }
      output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): CheckinMonthlyMember {
    var userId: String? = null
    var displayName: String? = null
    var username: String? = null
    var role: String? = null
    var dates: List<String>? = null
    var count: Int = 0
    var records: List<MemberCheckin>? = null
    // Bits 4 and 5 mark dates and count as seen. Only bit 4 is read later, because count already
    // starts at its default of 0 while dates starts at null.
    var bitMask0 = 0
        val serializerS0 = CheckinMonthlyMember.serializers
        var input = decoder.beginStructure(descriptor)
        loop@ while (true) {
          when (val idx = input.decodeElementIndex(descriptor)) {
            0 -> { userId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), userId) }
            1 -> { displayName = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), displayName) }
            2 -> { username = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), username) }
            3 -> { role = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), role) }
            // A repeated dates key overwrites the earlier list, which is passed in as the previous
            // value.
            4 -> { dates = input.decodeSerializableElement(descriptor, 4, serializerS0[4] as KSerializer<List<String>>, dates); bitMask0 = bitMask0 or (1 shl (4 % 32)) }
            5 -> { count = input.decodeIntElement(descriptor, 5); bitMask0 = bitMask0 or (1 shl (5 % 32)) }
            6 -> { records = input.decodeNullableSerializableElement(descriptor, 6, serializerS0[6] as KSerializer<List<MemberCheckin>>, records) }
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw SerializationException("An unknown field for index $idx")
          }
        }
      input.endStructure(descriptor)
      // dates is chosen by bit 4. With the key absent the default empty list is used, otherwise
      // the decoded list, so the !! only runs after a dates value was assigned.
      return CheckinMonthlyMember(
    userId = userId,
    displayName = displayName,
    username = username,
    role = role,
    dates = if (bitMask0 and (1 shl (4 % 32)) == 0) emptyList() else dates!!,
    count = count,
    records = records,
  )  }

  /**
   * Follows the descriptor's order and nullability: slot 4 without nullable, count as a non-null
   * Int and records with nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    CheckinMonthlyMember.serializers[4]!!,
    Int.serializer(),
    (CheckinMonthlyMember.serializers[6] as KSerializer<List<MemberCheckin>>).nullable,
  )
}
