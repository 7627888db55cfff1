/*
 * Serializer for TeamMemberRow over six elements, where userId at index 0 is the only non-optional
 * one and seat is encoded with MemberSeatInfoSerializer. serialize always writes userId and skips
 * each other element that still holds its default, unless the format requests defaults.
 * deserialize collects the elements that are present, tracks them in a bit mask and builds
 * TeamMemberRow from the mask plus fallbacks for absent fields.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import app.watermark2.BuiltinSerializers
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-in and the file-level suppression allow implementing the internal GeneratedSerializer
 * interface.
 */
@OptIn(InternalSerializationApi::class)
object TeamMemberRowSerializer : GeneratedSerializer<TeamMemberRow> {
    /**
     * The index order here must match childSerializers and the indices hard-coded in serialize and
     * deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.TeamMemberRow"){ element<String>("userId"); element<String?>("displayName", isOptional = true); element<String>("phone", isOptional = true); element<String>("role", isOptional = true); element<String>("joinedAt", isOptional = true); element<MemberSeatInfo?>("seat", isOptional = true) }
    /**
     * Each element has its own default check: displayName and seat are skipped when null, phone
     * and joinedAt when empty, and role when it is "member". A row with role "admin" writes role,
     * but a "member" row omits it unless defaults are requested.
     */
    override fun serialize(encoder: Encoder, value: TeamMemberRow) { val composite = encoder.beginStructure(descriptor); composite.encodeStringElement(descriptor, 0, value.userId); if (composite.shouldEncodeElementDefault(descriptor, 1) || value.displayName != null) { composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.displayName) }; if (composite.shouldEncodeElementDefault(descriptor, 2) || value.phone != "") { composite.encodeStringElement(descriptor, 2, value.phone) }; if (composite.shouldEncodeElementDefault(descriptor, 3) || value.role != "member") { composite.encodeStringElement(descriptor, 3, value.role) }; if (composite.shouldEncodeElementDefault(descriptor, 4) || value.joinedAt != "") { composite.encodeStringElement(descriptor, 4, value.joinedAt) }; if (composite.shouldEncodeElementDefault(descriptor, 5) || value.seat != null) { composite.encodeNullableSerializableElement(descriptor, 5, MemberSeatInfoSerializer, value.seat) }; composite.endStructure(descriptor) }
    /**
     * Slots 1 and 5 use nullable-wrapped serializers to match their String? and MemberSeatInfo?
     * descriptor entries.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), BuiltinSerializers.nullable(String.serializer()), String.serializer(), String.serializer(), String.serializer(), BuiltinSerializers.nullable(MemberSeatInfoSerializer))
    /**
     * Non-null fields start as null so that absence stays visible until the fallbacks at
     * construction.
     */
    override fun deserialize(decoder: Decoder): TeamMemberRow { val composite = decoder.beginStructure(descriptor); var userId: String? = null; var displayName: String? = null; var phone: String? = null; var role: String? = null; var joinedAt: String? = null; var seat: MemberSeatInfo? = null; var mask: Int = 0; var decoding: Boolean = true;
        // Input holding only userId "u1" and role "admin" yields mask 1 or 8 = 9, with phone and
        // joinedAt as "" and displayName and seat as null. A missing userId becomes "" in the
        // argument list.
        while (decoding) { val index = composite.decodeElementIndex(descriptor); when (index) { -1 -> decoding = false; 0 -> { mask = mask or 1; userId = composite.decodeStringElement(descriptor, 0) }; 1 -> { mask = mask or 2; displayName = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), displayName) as String? }; 2 -> { mask = mask or 4; phone = composite.decodeStringElement(descriptor, 2) }; 3 -> { mask = mask or 8; role = composite.decodeStringElement(descriptor, 3) }; 4 -> { mask = mask or 16; joinedAt = composite.decodeStringElement(descriptor, 4) }; 5 -> { mask = mask or 32; seat = composite.decodeNullableSerializableElement(descriptor, 5, MemberSeatInfoSerializer, seat) as MemberSeatInfo? }; else -> throw UnknownFieldException(index) } }; composite.endStructure(descriptor); return TeamMemberRow(mask, userId ?: "", displayName, phone ?: "", role ?: "member", joinedAt ?: "", seat) }
}
