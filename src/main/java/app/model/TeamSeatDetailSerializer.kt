/*
 * Serializes and deserializes TeamSeatDetail as a nine-element structure described by descriptor.
 * serialize omits each element that equals its default (empty string, null or false) unless the
 * format asks for defaults. deserialize fills locals that start at those same defaults, in
 * whatever order the decoder yields keys, and then builds the object from them. Each field's
 * element index must stay the same in descriptor, serialize, deserialize and childSerializers;
 * reordering one without the others writes or reads the wrong field.
 */
package app.model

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

// ── 团队 ──────────────────────────────────────────────────────────────

@OptIn(InternalSerializationApi::class)
object TeamSeatDetailSerializer : GeneratedSerializer<TeamSeatDetail> {
    /**
     * Every element is optional, so any subset of the nine keys decodes without a missing-field
     * error; displayName, teamId, lockRemainingDays and releasedAt are the only nullable elements.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.elvaria.shared.model.TeamSeatDetail") {
            element<String>("seatId", isOptional = true)
            element<String>("userId", isOptional = true)
            element<String?>("displayName", isOptional = true)
            element<String>("phone", isOptional = true)
            element<String?>("teamId", isOptional = true)
            // isOwnerSeat is the only Boolean element and is non-null, so it is read and written
            // with the primitive Boolean calls.
            element<Boolean>("isOwnerSeat", isOptional = true)
            element<String>("lockedUntil", isOptional = true)
            element<Int?>("lockRemainingDays", isOptional = true)
            element<String?>("releasedAt", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: TeamSeatDetail) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Non-null strings are compared with the empty string instead of null: an empty seatId is
        // left out of the output when defaults are not encoded, and decoding that output gives
        // back the empty local.
        if (output.shouldEncodeElementDefault(desc, 0) || value.seatId != "") {
            output.encodeStringElement(desc, 0, value.seatId)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.userId != "") {
            output.encodeStringElement(desc, 1, value.userId)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.displayName != null) {
            output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.displayName)
        }
        if (output.shouldEncodeElementDefault(desc, 3) || value.phone != "") {
            output.encodeStringElement(desc, 3, value.phone)
        }
        if (output.shouldEncodeElementDefault(desc, 4) || value.teamId != null) {
            output.encodeNullableSerializableElement(desc, 4, String.serializer(), value.teamId)
        }
        // The Boolean is written only when it is true or when defaults are requested; with default
        // omission a false isOwnerSeat leaves no key, and deserialize restores false from its
        // local.
        if (output.shouldEncodeElementDefault(desc, 5) || value.isOwnerSeat) {
            output.encodeBooleanElement(desc, 5, value.isOwnerSeat)
        }
        if (output.shouldEncodeElementDefault(desc, 6) || value.lockedUntil != "") {
            output.encodeStringElement(desc, 6, value.lockedUntil)
        }
        // lockRemainingDays goes through the nullable Int serializer, so when defaults are
        // requested a null value is written as an explicit null.
        if (output.shouldEncodeElementDefault(desc, 7) || value.lockRemainingDays != null) {
            output.encodeNullableSerializableElement(desc, 7, Int.serializer(), value.lockRemainingDays)
        }
        if (output.shouldEncodeElementDefault(desc, 8) || value.releasedAt != null) {
            output.encodeNullableSerializableElement(desc, 8, String.serializer(), value.releasedAt)
        }
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): TeamSeatDetail {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var seen0 = 0
        var seatId: String = ""
        var userId: String = ""
        var displayName: String? = null
        var phone: String = ""
        var teamId: String? = null
        var isOwnerSeat: Boolean = false
        var lockedUntil: String = ""
        var lockRemainingDays: Int? = null
        var releasedAt: String? = null
        var readingDone = false
        while (!readingDone) {
            // Keys may arrive in any order, and each index overwrites its own local, so a repeated
            // key keeps its last value; any index outside 0 to 8 raises SerializationException.
            when (val idx = input.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> readingDone = true
                0 -> { seatId = input.decodeStringElement(desc, 0); seen0 = seen0 or 0x1 }
                1 -> { userId = input.decodeStringElement(desc, 1); seen0 = seen0 or 0x2 }
                // Nullable elements are read with decodeNullableSerializableElement, which accepts
                // an explicit null as well as a string.
                2 -> { displayName = input.decodeNullableSerializableElement(desc, 2, String.serializer(), displayName); seen0 = seen0 or 0x4 }
                3 -> { phone = input.decodeStringElement(desc, 3); seen0 = seen0 or 0x8 }
                4 -> { teamId = input.decodeNullableSerializableElement(desc, 4, String.serializer(), teamId); seen0 = seen0 or 0x10 }
                5 -> { isOwnerSeat = input.decodeBooleanElement(desc, 5); seen0 = seen0 or 0x20 }
                6 -> { lockedUntil = input.decodeStringElement(desc, 6); seen0 = seen0 or 0x40 }
                7 -> { lockRemainingDays = input.decodeNullableSerializableElement(desc, 7, Int.serializer(), lockRemainingDays); seen0 = seen0 or 0x80 }
                8 -> { releasedAt = input.decodeNullableSerializableElement(desc, 8, String.serializer(), releasedAt); seen0 = seen0 or 0x100 }
                else -> throw SerializationException("An unknown field for index $idx")
            }
        }
        // endStructure runs after DECODE_DONE so the decoder can finish the object before the
        // result is built.
        input.endStructure(desc)
        // The locals start at the class defaults, so a field absent from input keeps its default.
        return TeamSeatDetail(
            seatId = seatId,
            userId = userId,
            displayName = displayName,
            phone = phone,
            teamId = teamId,
            isOwnerSeat = isOwnerSeat,
            lockedUntil = lockedUntil,
            lockRemainingDays = lockRemainingDays,
            releasedAt = releasedAt,
        )
    }

    /**
     * Holds one serializer per descriptor element, in index order; nullable wrappers sit exactly
     * at indices 2, 4, 7 and 8, matching the nullable descriptor entries.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(), String.serializer().nullable, Boolean.serializer(), String.serializer(), Int.serializer().nullable, String.serializer().nullable,
    )
}
