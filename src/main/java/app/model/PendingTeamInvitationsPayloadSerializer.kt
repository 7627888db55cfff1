/*
 * Converts a PendingTeamInvitationsPayload, which holds a single list of invitations as element 0,
 * to and from a kotlinx.serialization format. The list is optional and defaults to empty, and
 * deserialize substitutes an empty list when the key is absent.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The list serializer is read from childSerializers() slot 0 and cast without a check, so that
 * slot must hold a List<PendingTeamInvitation> serializer.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
object PendingTeamInvitationsPayloadSerializer : GeneratedSerializer<PendingTeamInvitationsPayload> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.PendingTeamInvitationsPayload") {
      // The descriptor comes from its own ListSerializer, while serialize and deserialize use the
      // one from childSerializers, so both must describe the same list type.
      element("invitations", ListSerializer(PendingTeamInvitation.serializer()).descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: PendingTeamInvitationsPayload) {
    val invitations = value.invitations
    // childSerializers() builds a new array and a new list serializer on each call.
    val serializerS0 = childSerializers()
        var output = encoder.beginStructure(descriptor)
        // The list is written only when non-empty, or when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || invitations != emptyList<PendingTeamInvitation>()) {
            output.encodeSerializableElement(descriptor, 0, serializerS0[0] as KSerializer<List<PendingTeamInvitation>>, invitations)
        }
      output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): PendingTeamInvitationsPayload {
    var invitations: List<PendingTeamInvitation>? = null
    // Bit 0 marks that the invitations key was read, which tells an absent key apart from a
    // decoded list.
    var bitMask0 = 0
        val serializerS0 = childSerializers()
        var input = decoder.beginStructure(descriptor)
        loop@ while (true) {
          when (val idx = input.decodeElementIndex(descriptor)) {
            0 -> { invitations = input.decodeSerializableElement(descriptor, 0, serializerS0[0] as KSerializer<List<PendingTeamInvitation>>, invitations); bitMask0 = bitMask0 or (1 shl (0 % 32)) }
            CompositeDecoder.DECODE_DONE -> break@loop
            else -> throw SerializationException("An unknown field for index $idx")
          }
        }
      input.endStructure(descriptor)
      // For {}, bit 0 stays clear and invitations is emptyList(). For {"invitations":[]}, it is
      // the decoded empty list. In both cases the !! only runs once bit 0 is set.
      return PendingTeamInvitationsPayload(
    invitations = if (bitMask0 and (1 shl (0 % 32)) == 0) emptyList() else invitations!!,
  )  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    ListSerializer(PendingTeamInvitation.serializer()),
  )
}
