@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@InternalSerializationApi
@OptIn(ExperimentalSerializationApi::class)
object TeamDetailSerializer : GeneratedSerializer<TeamDetail> {
    /**
     * id and name are always written; ownerId and createdAt are skipped when empty, isOwner when
     * false and both lists when empty, unless defaults are encoded.
     */
    override fun serialize(encoder: Encoder, value: TeamDetail) {
        val output = encoder.beginStructure(descriptor)
        val viewerSeats: List<MemberSeatInfo> = value.viewerSeats
        val members: List<TeamMember?> = value.members
        val id: String = value.id
        val name: String = value.name
        val ownerId: String = value.ownerId
        val isOwner: Boolean = value.isOwner
        val createdAt: String = value.createdAt
        output.encodeStringElement(descriptor, 0, id)
        output.encodeStringElement(descriptor, 1, name)
        if (output.shouldEncodeElementDefault(descriptor, 2) || ownerId != "") {
            output.encodeStringElement(descriptor, 2, ownerId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || isOwner) {
            output.encodeBooleanElement(descriptor, 3, isOwner)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || createdAt != "") {
            output.encodeStringElement(descriptor, 4, createdAt)
        }
        // Compared by list equality, so any empty list is skipped, not only a shared empty
        // instance.
        if (output.shouldEncodeElementDefault(descriptor, 5) || members != emptyList<TeamMember?>()) {
            // The list serializers come from TeamDetail.childSerializers with an unchecked cast;
            // index 5 there must hold a serializer for List<TeamMember?>.
            output.encodeSerializableElement(descriptor, 5, TeamDetail.childSerializers[5] as KSerializer<List<TeamMember?>>, members)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || viewerSeats != emptyList<MemberSeatInfo>()) {
            output.encodeSerializableElement(descriptor, 6, TeamDetail.childSerializers[6] as KSerializer<List<MemberSeatInfo>>, viewerSeats)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TeamDetail {
        // Locals start null; a string or list whose key is absent stays null, and seen1 records
        // that.
        var members: List<TeamMember?>? = null
        var viewerSeats: List<MemberSeatInfo>? = null
        var id: String? = null
        var name: String? = null
        var ownerId: String? = null
        // Starts false, so an absent isOwner decodes the same as the skipped false.
        var isOwner = false
        var createdAt: String? = null

        // Bits 1 through 64 map to indices 0 through 6; input with only id and name gives seen1 =
        // 3, all seven give 127.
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
                5 -> members = input.decodeSerializableElement(descriptor, 5, TeamDetail.childSerializers[5] as KSerializer<List<TeamMember?>>, members).also { bitField0 = bitField0 or 32 }
                6 -> viewerSeats = input.decodeSerializableElement(descriptor, 6, TeamDetail.childSerializers[6] as KSerializer<List<MemberSeatInfo>>, viewerSeats).also { bitField0 = bitField0 or 64 }
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        return TeamDetail(
            id = id,
            name = name,
            ownerId = ownerId,
            isOwner = isOwner,
            createdAt = createdAt,
            members = members,
            viewerSeats = viewerSeats,
            seen1 = bitField0
        )
    }

    /**
     * Seven elements in index order; only id and name are required on input.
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
     * Indices 5 and 6 reuse the entries from TeamDetail.childSerializers, so they match what
     * serialize and deserialize use.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            BooleanSerializer,
            StringSerializer,
            TeamDetail.childSerializers[5],
            TeamDetail.childSerializers[6]
        )
    }
}
