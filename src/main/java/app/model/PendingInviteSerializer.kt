/*
 * Converts PendingInvite to and from a structured format, with id as the only required element and
 * twelve optional ones, two of which are nested InviteCompany values. Encoding always writes id,
 * and writes every other element only when it is non-null or the format asks for defaults.
 * Decoding records the indexes it sees in a bit mask, rejects input without id, then takes each
 * field from its decoded value or from a default instance. The descriptor, the encode and decode
 * branches and childSerializers share indexes 0 to 12 and must change together.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-in is required for the internal GeneratedSerializer and PluginGeneratedSerialDescriptor
 * types.
 */
@OptIn(InternalSerializationApi::class)
object PendingInviteSerializer : GeneratedSerializer<PendingInvite> {
	/**
	 * id alone is marked isOptional = false, so only its absence counts as a missing field. The
	 * other twelve elements may be left out.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.PendingInvite", this, 13).apply {
		addElement("id", isOptional = false)
		addElement("type", isOptional = true)
		addElement("companyId", isOptional = true)
		addElement("projectId", isOptional = true)
		addElement("targetId", isOptional = true)
		addElement("role", isOptional = true)
		addElement("status", isOptional = true)
		addElement("joinedAt", isOptional = true)
		addElement("company", isOptional = true)
		addElement("project", isOptional = true)
		addElement("companyName", isOptional = true)
		addElement("inviterName", isOptional = true)
		addElement("createdAt", isOptional = true)
	}

	override fun serialize(encoder: Encoder, value: PendingInvite) = encoder.encodeStructure(descriptor) {
		// Written unconditionally, since id has no default to compare against.
		encodeStringElement(descriptor, 0, value.id)
		if (shouldEncodeElementDefault(descriptor, 1) || value.type != null) {
			encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
		}
		if (shouldEncodeElementDefault(descriptor, 2) || value.companyId != null) {
			encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.companyId)
		}
		if (shouldEncodeElementDefault(descriptor, 3) || value.projectId != null) {
			encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.projectId)
		}
		if (shouldEncodeElementDefault(descriptor, 4) || value.targetId != null) {
			encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.targetId)
		}
		if (shouldEncodeElementDefault(descriptor, 5) || value.role != null) {
			encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.role)
		}
		if (shouldEncodeElementDefault(descriptor, 6) || value.status != null) {
			encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.status)
		}
		if (shouldEncodeElementDefault(descriptor, 7) || value.joinedAt != null) {
			encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.joinedAt)
		}
		if (shouldEncodeElementDefault(descriptor, 8) || value.company != null) {
			// company and project both go through InviteCompanySerializer, so both hold the same
			// InviteCompany shape.
			encodeNullableSerializableElement(descriptor, 8, InviteCompanySerializer, value.company)
		}
		if (shouldEncodeElementDefault(descriptor, 9) || value.project != null) {
			encodeNullableSerializableElement(descriptor, 9, InviteCompanySerializer, value.project)
		}
		if (shouldEncodeElementDefault(descriptor, 10) || value.companyName != null) {
			encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.companyName)
		}
		if (shouldEncodeElementDefault(descriptor, 11) || value.inviterName != null) {
			encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.inviterName)
		}
		if (shouldEncodeElementDefault(descriptor, 12) || value.createdAt != null) {
			encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.createdAt)
		}
	}

	override fun deserialize(decoder: Decoder): PendingInvite = decoder.decodeStructure(descriptor) {
		// One bit per decoded element; the constructor fills in defaults for the missing ones
		var seen1 = 0
		// This empty start value never reaches a result when id is absent, because the mask check
		// throws before construction.
		var local0: String = ""
		var local1: String? = null
		var local2: String? = null
		var local3: String? = null
		var local4: String? = null
		var local5: String? = null
		var local6: String? = null
		var local7: String? = null
		var local8: InviteCompany? = null
		var local9: InviteCompany? = null
		var local10: String? = null
		var local11: String? = null
		var local12: String? = null
		// Runs until decodeElementIndex returns -1. Any index outside 0 to 12 raises
		// UnknownFieldException.
		while (true) {
			val index = decodeElementIndex(descriptor)
			when (index) {
				-1 -> break
				0 -> {
					// Bit 0x1 marks id and is the only bit checked before building. The higher
					// bits only choose between a decoded value and a default.
					local0 = decodeStringElement(descriptor, 0)
					seen1 = seen1 or 0x1
				}
				1 -> {
					local1 = decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
					seen1 = seen1 or 0x2
				}
				2 -> {
					local2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
					seen1 = seen1 or 0x4
				}
				3 -> {
					local3 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
					seen1 = seen1 or 0x8
				}
				4 -> {
					local4 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
					seen1 = seen1 or 0x10
				}
				5 -> {
					local5 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
					seen1 = seen1 or 0x20
				}
				6 -> {
					local6 = decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6)
					seen1 = seen1 or 0x40
				}
				7 -> {
					local7 = decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
					seen1 = seen1 or 0x80
				}
				8 -> {
					// Nested invite objects decode through InviteCompanySerializer, and a null in
					// the input leaves the field null.
					local8 = decodeNullableSerializableElement(descriptor, 8, InviteCompanySerializer, local8)
					seen1 = seen1 or 0x100
				}
				9 -> {
					local9 = decodeNullableSerializableElement(descriptor, 9, InviteCompanySerializer, local9)
					seen1 = seen1 or 0x200
				}
				10 -> {
					local10 = decodeNullableSerializableElement(descriptor, 10, String.serializer(), local10)
					seen1 = seen1 or 0x400
				}
				11 -> {
					local11 = decodeNullableSerializableElement(descriptor, 11, String.serializer(), local11)
					seen1 = seen1 or 0x800
				}
				12 -> {
					local12 = decodeNullableSerializableElement(descriptor, 12, String.serializer(), local12)
					seen1 = seen1 or 0x1000
				}
				else -> throw UnknownFieldException(index)
			}
		}
		// A missing id raises a missing field error. Values go in descriptor order, and an element
		// that was not seen keeps the constructor default. Swapping two String? arguments would
		// compile but misplace fields.
		if ((seen1 and 0x1) == 0) throwMissingFieldException(seen1, 0x1, descriptor)
		// A spare instance built from the id alone supplies the constructor defaults for unseen
		// fields, so those defaults follow whatever PendingInvite declares. For example, input
		// holding only id and status gives mask 0x41: status comes from local6 and every other
		// optional field from this instance.
		val defaults = PendingInvite(local0)
		// A seen element keeps its decoded value even when that value is null, so an explicit null
		// in the input overrides a non-null default.
		PendingInvite(
			local0,
			if ((seen1 and 0x2) != 0) local1 else defaults.type,
			if ((seen1 and 0x4) != 0) local2 else defaults.companyId,
			if ((seen1 and 0x8) != 0) local3 else defaults.projectId,
			if ((seen1 and 0x10) != 0) local4 else defaults.targetId,
			if ((seen1 and 0x20) != 0) local5 else defaults.role,
			if ((seen1 and 0x40) != 0) local6 else defaults.status,
			if ((seen1 and 0x80) != 0) local7 else defaults.joinedAt,
			if ((seen1 and 0x100) != 0) local8 else defaults.company,
			if ((seen1 and 0x200) != 0) local9 else defaults.project,
			if ((seen1 and 0x400) != 0) local10 else defaults.companyName,
			if ((seen1 and 0x800) != 0) local11 else defaults.inviterName,
			if ((seen1 and 0x1000) != 0) local12 else defaults.createdAt
		)
	}

	/**
	 * These are the element serializers in descriptor order, and the descriptor builds its element
	 * descriptors from this array. Indexes 8 and 9 must stay nullable InviteCompanySerializer.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, InviteCompanySerializer.nullable, InviteCompanySerializer.nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable
    )
}
