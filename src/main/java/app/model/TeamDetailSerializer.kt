/*
 * Serializes TeamDetail as seven indexed elements: a required id and name, then ownerId, isOwner,
 * createdAt, a members list and a viewerSeats list, each of which has a default. serialize leaves
 * out any optional element equal to its default (an empty string, false or an empty list) unless
 * the format encodes defaults. deserialize gathers values and a presence mask, and fails through
 * throwMissingFieldException when id or name is absent. Otherwise it fills each gap with the same
 * default that serialize compares against, so both methods must change together if a default
 * changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@InternalSerializationApi
@OptIn(ExperimentalSerializationApi::class)
object TeamDetailSerializer : GeneratedSerializer<TeamDetail> {
    override fun serialize(encoder: Encoder, value: TeamDetail) {
        val output = encoder.beginStructure(descriptor)
        val viewerSeats: List<ViewerTeamSeat> = value.viewerSeats
        val members: List<TeamMemberRow> = value.members
        val id: String = value.id
        val name: String = value.name
        val ownerId: String = value.ownerId
        val isOwner: Boolean = value.isOwner
        val createdAt: String = value.createdAt
        output.encodeStringElement(descriptor, 0, id)
        output.encodeStringElement(descriptor, 1, name)
        // An empty ownerId counts as the default and is skipped when defaults are off; for
        // example, ownerId "" with isOwner false emits neither key.
        if (output.shouldEncodeElementDefault(descriptor, 2) || ownerId != "") {
            output.encodeStringElement(descriptor, 2, ownerId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || isOwner) {
            output.encodeBooleanElement(descriptor, 3, isOwner)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || createdAt != "") {
            output.encodeStringElement(descriptor, 4, createdAt)
        }
        // List inequality compares contents, so any empty members list is skipped, not only the
        // emptyList instance.
        if (output.shouldEncodeElementDefault(descriptor, 5) || members != emptyList<TeamMemberRow>()) {
            // The list serializers are built over the element types' own serializers.
            output.encodeSerializableElement(descriptor, 5, ListSerializer(TeamMemberRow.serializer()), members)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || viewerSeats != emptyList<ViewerTeamSeat>()) {
            output.encodeSerializableElement(descriptor, 6, ListSerializer(ViewerTeamSeat.serializer()), viewerSeats)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TeamDetail {
        // Locals start null; a string or list whose key is absent stays null and takes the model's
        // default below, and bitField0 records that.
        var members: List<TeamMemberRow>? = null
        var viewerSeats: List<ViewerTeamSeat>? = null
        var id: String? = null
        var name: String? = null
        var ownerId: String? = null
        // isOwner starts false, which is also its default, so an absent key needs no fallback when
        // the model is built.
        var isOwner = false
        var createdAt: String? = null

        // Bits 1 through 64 map to indices 0 through 6; input with only id and name gives
        // bitField0 = 3, all seven give 127.
        var bitField0 = 0
        val input = decoder.beginStructure(descriptor)
        var shouldDecode = true

        while (shouldDecode) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                0 -> id = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 1 }
                1 -> name = input.decodeStringElement(descriptor, 1).also { bitField0 = bitField0 or 2 }
                2 -> ownerId = input.decodeStringElement(descriptor, 2).also { bitField0 = bitField0 or 4 }
                3 -> isOwner = input.decodeBooleanElement(descriptor, 3).also { bitField0 = bitField0 or 8 }
                4 -> createdAt = input.decodeStringElement(descriptor, 4).also { bitField0 = bitField0 or 16 }
                // The list read so far is passed as the previous value, so a repeated members key
                // gives the decoder the earlier list.
                5 -> members = input.decodeSerializableElement(descriptor, 5, ListSerializer(TeamMemberRow.serializer()), members).also { bitField0 = bitField0 or 32 }
                6 -> viewerSeats = input.decodeSerializableElement(descriptor, 6, ListSerializer(ViewerTeamSeat.serializer()), viewerSeats).also { bitField0 = bitField0 or 64 }
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The required mask 3 covers id and name. For example, if only name was read, bitField0 =
        // 2 and 2 and 3 = 2, so this throws with the seen mask, the required mask and the
        // descriptor.
        if ((bitField0 and 3) != 3) throwMissingFieldException(bitField0, 3, descriptor)

        // id!! and name!! cannot fail here, because bits 1 and 2 are set only when a non-null
        // string was assigned. The elvis fallbacks equal the defaults serialize skips, so a round
        // trip with defaults off restores the same values.
        return TeamDetail(
            id = id!!,
            name = name!!,
            ownerId = ownerId ?: "",
            isOwner = isOwner,
            createdAt = createdAt ?: "",
            members = members ?: emptyList(),
            viewerSeats = viewerSeats ?: emptyList()
        )
    }

    /**
     * Only id and name are non-optional, which matches the mask 3 checked in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elvaria.shared.model.TeamDetail", this, 7).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("ownerId", true)
            addElement("isOwner", true)
            addElement("createdAt", true)
            addElement("members", true)
            addElement("viewerSeats", true)
        }

    /**
     * Indices 5 and 6 are list serializers over the same element serializers that serialize and
     * deserialize use.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries line up by index with the descriptor: five scalar serializers followed by the
        // two list serializers.
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            BooleanSerializer,
            StringSerializer,
            ListSerializer(TeamMemberRow.serializer()),
            ListSerializer(ViewerTeamSeat.serializer())
        )
    }
}
