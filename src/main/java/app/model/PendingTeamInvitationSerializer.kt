/*
 * Serializes PendingTeamInvitation with a required id and four optional string elements whose
 * default is the empty string rather than null. Indices 0 to 4 follow the descriptor order and are
 * hard-coded in both directions. An empty optional string is dropped on encode unless the format
 * writes defaults, and an absent one decodes back to empty, so both sides treat "" as the missing
 * value.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object PendingTeamInvitationSerializer : KSerializer<PendingTeamInvitation> {
    /**
     * Only id is marked required; teamId, teamName, expiresAt and createdAt may be missing from
     * the input.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.PendingTeamInvitation") {
            element("id", String.serializer().descriptor, isOptional = false)
            element("teamId", String.serializer().descriptor, isOptional = true)
            element("teamName", String.serializer().descriptor, isOptional = true)
            element("expiresAt", String.serializer().descriptor, isOptional = true)
            element("createdAt", String.serializer().descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: PendingTeamInvitation) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // For example, an invitation with teamId "" is written without the teamId element in a
            // format that skips defaults, and it reads back with teamId "" again.
            if (shouldEncodeElementDefault(descriptor, 1) || value.teamId != "") {
                encodeStringElement(descriptor, 1, value.teamId)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.teamName != "") {
                encodeStringElement(descriptor, 2, value.teamName)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.expiresAt != "") {
                encodeStringElement(descriptor, 3, value.expiresAt)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.createdAt != "") {
                encodeStringElement(descriptor, 4, value.createdAt)
            }
        }
    }

    override fun deserialize(decoder: Decoder): PendingTeamInvitation {
        // Nullable locals tell absent elements apart from decoded ones; if id is still null after
        // the loop, requireNotNull throws IllegalArgumentException.
        var id: String? = null
        var teamId: String? = null
        var teamName: String? = null
        var expiresAt: String? = null
        var createdAt: String? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // A repeated index keeps the last value, and any index beyond 4 throws
                // SerializationException.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> id = decodeStringElement(descriptor, 0)
                    1 -> teamId = decodeStringElement(descriptor, 1)
                    2 -> teamName = decodeStringElement(descriptor, 2)
                    3 -> expiresAt = decodeStringElement(descriptor, 3)
                    4 -> createdAt = decodeStringElement(descriptor, 4)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // Optional fields fall back to their "" default when absent
        return PendingTeamInvitation(
            id = requireNotNull(id),
            teamId = teamId ?: "",
            teamName = teamName ?: "",
            expiresAt = expiresAt ?: "",
            createdAt = createdAt ?: "",
        )
    }
}
