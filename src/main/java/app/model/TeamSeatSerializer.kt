/*
 * Serializes TeamSeatSource as five optional elements: planTier, seats, teamId, expiresAt and
 * isOwnerSeat, at indices 0 to 4. Each element has a default value: empty string, 0, null, null
 * and false. serialize omits an element equal to its default unless the encoder asks for defaults,
 * and deserialize seeds its locals with the same values, so omitted keys read back unchanged. The
 * constructor at the end takes the locals positionally, so the descriptor order, the decode
 * branches and that argument order have to stay aligned.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object TeamSeatSerializer : GeneratedSerializer<TeamSeatSource> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.elvaria.shared.model.TeamSeatSource") {
        element("planTier", serialDescriptor<String>(), isOptional = true)
        element("seats", serialDescriptor<Int>(), isOptional = true)
        element("teamId", serialDescriptor<String?>(), isOptional = true)
        element("expiresAt", serialDescriptor<String?>(), isOptional = true)
        element("isOwnerSeat", serialDescriptor<Boolean>(), isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: TeamSeatSource) = encoder.encodeStructure(descriptor) {
        val tier = value.planTier
        // Example: planTier "" is skipped, while planTier "pro" is written as string element 0.
        if (shouldEncodeElementDefault(descriptor, 0) || tier != "") {
            encodeStringElement(descriptor, 0, tier)
        }
        val seats = value.seats
        if (shouldEncodeElementDefault(descriptor, 1) || seats != 0) {
            encodeIntElement(descriptor, 1, seats)
        }
        val teamId = value.teamId
        if (shouldEncodeElementDefault(descriptor, 2) || teamId != null) {
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), teamId)
        }
        val expiresAt = value.expiresAt
        if (shouldEncodeElementDefault(descriptor, 3) || expiresAt != null) {
            encodeNullableSerializableElement(descriptor, 3, String.serializer(), expiresAt)
        }
        val owner = value.isOwnerSeat
        // isOwnerSeat is written only when true, since false is its default; an encoder that
        // encodes defaults writes false as well.
        if (shouldEncodeElementDefault(descriptor, 4) || owner) {
            encodeBooleanElement(descriptor, 4, owner)
        }
    }

    override fun deserialize(decoder: Decoder): TeamSeatSource = decoder.decodeStructure(descriptor) {
        // These seeds are the defaults the encode checks compare against; a key missing from the
        // input leaves its seed in place.
        var planTier = ""
        var seats = 0
        var teamId: String? = null
        var expiresAt: String? = null
        var isOwnerSeat = false
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> planTier = decodeStringElement(descriptor, 0)
                1 -> seats = decodeIntElement(descriptor, 1)
                // teamId and expiresAt accept an explicit null from the input as well as a string.
                2 -> teamId = decodeNullableSerializableElement(descriptor, 2, String.serializer(), teamId)
                3 -> expiresAt = decodeNullableSerializableElement(descriptor, 3, String.serializer(), expiresAt)
                4 -> isOwnerSeat = decodeBooleanElement(descriptor, 4)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        // Arguments are positional, in the order planTier, seats, teamId, expiresAt, isOwnerSeat,
        // following the descriptor's index order.
        TeamSeatSource(planTier, seats, teamId, expiresAt, isOwnerSeat)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        Int.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
    )
}
