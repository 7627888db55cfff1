/*
 * Writes and reads Project through a composite encoder and decoder, with one element index per
 * property from 0 to 29. The descriptor fixes each index and name, and marks only id, name and
 * projectType (0–2) as required; serialize, the decode loop and childSerializers must all follow
 * that same order, because an index mismatch would pair a value with the wrong name or type.
 * Encoding always writes the three required strings, and writes each optional value only when it
 * is non-null or the format asks for defaults. Decoding gathers values into locals in whatever
 * order the input gives them, then builds Project, throwing if a required value never arrived.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * As an object, this has a single descriptor that is built once and shared by every serialize and
 * deserialize call.
 */
object ProjectSerializer : GeneratedSerializer<Project> {
	/**
	 * Thirty slots, one per Project property. The second addElement argument is the optional flag,
	 * so false means the key must appear in the input. Passing this lets the descriptor take each
	 * element's type from childSerializers.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.Project", this, 30).apply {
		addElement("id", false)
		addElement("name", false)
		addElement("projectType", false)
		// Every element from index 3 on is optional, which matches the null defaults declared in
		// Project.
		addElement("location", true)
		addElement("constructionUnit", true)
		addElement("contractorUnit", true)
		addElement("projectManager", true)
		addElement("recorder", true)
		addElement("overview", true)
		addElement("designUnit", true)
		addElement("surveyUnit", true)
		addElement("auditUnit", true)
		addElement("auditUnitType", true)
		addElement("supervisionUnit", true)
		addElement("supervisionManager", true)
		addElement("supervisionRecorder", true)
		addElement("otherUnit", true)
		addElement("otherUnitDept", true)
		addElement("logoUrl", true)
		addElement("companyId", true)
		addElement("companyName", true)
		addElement("role", true)
		// memberCount (22) and sortOrder (24) are the only Int elements, and canEdit and canDelete
		// (25, 26) are the only Boolean ones; every other element is a String.
		addElement("memberCount", true)
		addElement("memberStatus", true)
		addElement("sortOrder", true)
		addElement("canEdit", true)
		addElement("canDelete", true)
		addElement("recorderName", true)
		addElement("createdAt", true)
		addElement("updatedAt", true)
	}

	/**
	 * Required strings go out through encodeStringElement, so they are written unconditionally.
	 * Optional values go through the nullable String, Int or Boolean serializer, so a null can
	 * still be represented when defaults are encoded.
	 */
	override fun serialize(encoder: Encoder, value: Project) {
		encoder.beginStructure(descriptor).apply {
			encodeStringElement(descriptor, 0, value.id)
			encodeStringElement(descriptor, 1, value.name)
			encodeStringElement(descriptor, 2, value.projectType)
			// Every optional element follows the same rule: it is written if the format encodes
			// defaults or if the value differs from its null default. For example, location = null
			// under a format that skips defaults leaves the key out entirely, while location =
			// "Site A" writes it.
			if (shouldEncodeElementDefault(descriptor, 3) || value.location != null)
				encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.location)
			if (shouldEncodeElementDefault(descriptor, 4) || value.constructionUnit != null)
				encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.constructionUnit)
			if (shouldEncodeElementDefault(descriptor, 5) || value.contractorUnit != null)
				encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.contractorUnit)
			if (shouldEncodeElementDefault(descriptor, 6) || value.projectManager != null)
				encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.projectManager)
			if (shouldEncodeElementDefault(descriptor, 7) || value.recorder != null)
				encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.recorder)
			if (shouldEncodeElementDefault(descriptor, 8) || value.overview != null)
				encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.overview)
			if (shouldEncodeElementDefault(descriptor, 9) || value.designUnit != null)
				encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.designUnit)
			if (shouldEncodeElementDefault(descriptor, 10) || value.surveyUnit != null)
				encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.surveyUnit)
			if (shouldEncodeElementDefault(descriptor, 11) || value.auditUnit != null)
				encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.auditUnit)
			if (shouldEncodeElementDefault(descriptor, 12) || value.auditUnitType != null)
				encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.auditUnitType)
			if (shouldEncodeElementDefault(descriptor, 13) || value.supervisionUnit != null)
				encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.supervisionUnit)
			if (shouldEncodeElementDefault(descriptor, 14) || value.supervisionManager != null)
				encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.supervisionManager)
			if (shouldEncodeElementDefault(descriptor, 15) || value.supervisionRecorder != null)
				encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.supervisionRecorder)
			if (shouldEncodeElementDefault(descriptor, 16) || value.otherUnit != null)
				encodeNullableSerializableElement(descriptor, 16, String.serializer(), value.otherUnit)
			if (shouldEncodeElementDefault(descriptor, 17) || value.otherUnitDept != null)
				encodeNullableSerializableElement(descriptor, 17, String.serializer(), value.otherUnitDept)
			if (shouldEncodeElementDefault(descriptor, 18) || value.logoUrl != null)
				encodeNullableSerializableElement(descriptor, 18, String.serializer(), value.logoUrl)
			if (shouldEncodeElementDefault(descriptor, 19) || value.companyId != null)
				encodeNullableSerializableElement(descriptor, 19, String.serializer(), value.companyId)
			if (shouldEncodeElementDefault(descriptor, 20) || value.companyName != null)
				encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.companyName)
			if (shouldEncodeElementDefault(descriptor, 21) || value.role != null)
				encodeNullableSerializableElement(descriptor, 21, String.serializer(), value.role)
			// A memberCount of 0 is not null, so it differs from the default and is written as the
			// number 0 rather than being dropped.
			if (shouldEncodeElementDefault(descriptor, 22) || value.memberCount != null)
				encodeNullableSerializableElement(descriptor, 22, Int.serializer(), value.memberCount)
			if (shouldEncodeElementDefault(descriptor, 23) || value.memberStatus != null)
				encodeNullableSerializableElement(descriptor, 23, String.serializer(), value.memberStatus)
			if (shouldEncodeElementDefault(descriptor, 24) || value.sortOrder != null)
				encodeNullableSerializableElement(descriptor, 24, Int.serializer(), value.sortOrder)
			if (shouldEncodeElementDefault(descriptor, 25) || value.canEdit != null)
				encodeNullableSerializableElement(descriptor, 25, Boolean.serializer(), value.canEdit)
			if (shouldEncodeElementDefault(descriptor, 26) || value.canDelete != null)
				encodeNullableSerializableElement(descriptor, 26, Boolean.serializer(), value.canDelete)
			if (shouldEncodeElementDefault(descriptor, 27) || value.recorderName != null)
				encodeNullableSerializableElement(descriptor, 27, String.serializer(), value.recorderName)
			if (shouldEncodeElementDefault(descriptor, 28) || value.createdAt != null)
				encodeNullableSerializableElement(descriptor, 28, String.serializer(), value.createdAt)
			if (shouldEncodeElementDefault(descriptor, 29) || value.updatedAt != null)
				encodeNullableSerializableElement(descriptor, 29, String.serializer(), value.updatedAt)
		}.endStructure(descriptor)
	}

	/**
	 * Elements arrive in input order, not declaration order, so each property gets its own
	 * nullable local that is filled in whenever its key turns up.
	 */
	override fun deserialize(decoder: Decoder): Project {
		// For the three required values, null means the key has not been seen yet. For the
		// optional ones, null is also the final value when the key is absent.
		var id: String? = null
		var name: String? = null
		var projectType: String? = null
		var location: String? = null
		var constructionUnit: String? = null
		var contractorUnit: String? = null
		var projectManager: String? = null
		var recorder: String? = null
		var overview: String? = null
		var designUnit: String? = null
		var surveyUnit: String? = null
		var auditUnit: String? = null
		var auditUnitType: String? = null
		var supervisionUnit: String? = null
		var supervisionManager: String? = null
		var supervisionRecorder: String? = null
		var otherUnit: String? = null
		var otherUnitDept: String? = null
		var logoUrl: String? = null
		var companyId: String? = null
		var companyName: String? = null
		var role: String? = null
		var memberCount: Int? = null
		var memberStatus: String? = null
		var sortOrder: Int? = null
		var canEdit: Boolean? = null
		var canDelete: Boolean? = null
		var recorderName: String? = null
		var createdAt: String? = null
		var updatedAt: String? = null

		// run scopes the loop to the composite decoder, which is asked for the next element index
		// until it signals the end of the structure.
		decoder.beginStructure(descriptor).run {
			do {
				// The returned index names the next key present in the input, so keys may come in
				// any order and any of the optional ones may be missing.
				val i = decodeElementIndex(descriptor)
				// -1 is the decoder's end-of-structure signal and leaves the loop. Any index
				// outside 0–29 is rejected with UnknownFieldException.
				when (i) {
					-1 -> break
					// Each assignment replaces the earlier value, so if a key appears twice, the
					// last occurrence is the one kept.
					0 -> id = decodeStringElement(descriptor, 0)
					1 -> name = decodeStringElement(descriptor, 1)
					2 -> projectType = decodeStringElement(descriptor, 2)
					// Optional elements go through the nullable serializer and receive the value
					// read so far as the previous value. An explicit null in the input sets the
					// local to null, which ends up the same as leaving the key out.
					3 -> location = decodeNullableSerializableElement(descriptor, 3, String.serializer(), location)
					4 -> constructionUnit = decodeNullableSerializableElement(descriptor, 4, String.serializer(), constructionUnit)
					5 -> contractorUnit = decodeNullableSerializableElement(descriptor, 5, String.serializer(), contractorUnit)
					6 -> projectManager = decodeNullableSerializableElement(descriptor, 6, String.serializer(), projectManager)
					7 -> recorder = decodeNullableSerializableElement(descriptor, 7, String.serializer(), recorder)
					8 -> overview = decodeNullableSerializableElement(descriptor, 8, String.serializer(), overview)
					9 -> designUnit = decodeNullableSerializableElement(descriptor, 9, String.serializer(), designUnit)
					10 -> surveyUnit = decodeNullableSerializableElement(descriptor, 10, String.serializer(), surveyUnit)
					11 -> auditUnit = decodeNullableSerializableElement(descriptor, 11, String.serializer(), auditUnit)
					12 -> auditUnitType = decodeNullableSerializableElement(descriptor, 12, String.serializer(), auditUnitType)
					13 -> supervisionUnit = decodeNullableSerializableElement(descriptor, 13, String.serializer(), supervisionUnit)
					14 -> supervisionManager = decodeNullableSerializableElement(descriptor, 14, String.serializer(), supervisionManager)
					15 -> supervisionRecorder = decodeNullableSerializableElement(descriptor, 15, String.serializer(), supervisionRecorder)
					16 -> otherUnit = decodeNullableSerializableElement(descriptor, 16, String.serializer(), otherUnit)
					17 -> otherUnitDept = decodeNullableSerializableElement(descriptor, 17, String.serializer(), otherUnitDept)
					18 -> logoUrl = decodeNullableSerializableElement(descriptor, 18, String.serializer(), logoUrl)
					19 -> companyId = decodeNullableSerializableElement(descriptor, 19, String.serializer(), companyId)
					20 -> companyName = decodeNullableSerializableElement(descriptor, 20, String.serializer(), companyName)
					21 -> role = decodeNullableSerializableElement(descriptor, 21, String.serializer(), role)
					22 -> memberCount = decodeNullableSerializableElement(descriptor, 22, Int.serializer(), memberCount)
					23 -> memberStatus = decodeNullableSerializableElement(descriptor, 23, String.serializer(), memberStatus)
					24 -> sortOrder = decodeNullableSerializableElement(descriptor, 24, Int.serializer(), sortOrder)
					25 -> canEdit = decodeNullableSerializableElement(descriptor, 25, Boolean.serializer(), canEdit)
					26 -> canDelete = decodeNullableSerializableElement(descriptor, 26, Boolean.serializer(), canDelete)
					27 -> recorderName = decodeNullableSerializableElement(descriptor, 27, String.serializer(), recorderName)
					28 -> createdAt = decodeNullableSerializableElement(descriptor, 28, String.serializer(), createdAt)
					29 -> updatedAt = decodeNullableSerializableElement(descriptor, 29, String.serializer(), updatedAt)
					else -> throw UnknownFieldException(i)
				}
			} while (true)
			// endStructure runs only after the end signal, so the decoder has consumed the whole
			// object before Project is built. Without it, the decoder would be left positioned
			// inside this structure.
			endStructure(descriptor)
		}

		// id, name and projectType must be present because Project declares them non-null. The
		// optional values pass through exactly as decoded.
		return Project(
			id = id ?: throw MissingFieldException("id", descriptor.serialName),
			name = name ?: throw MissingFieldException("name", descriptor.serialName),
			projectType = projectType ?: throw MissingFieldException("projectType", descriptor.serialName),
			location = location,
			constructionUnit = constructionUnit,
			contractorUnit = contractorUnit,
			projectManager = projectManager,
			recorder = recorder,
			overview = overview,
			designUnit = designUnit,
			surveyUnit = surveyUnit,
			auditUnit = auditUnit,
			auditUnitType = auditUnitType,
			supervisionUnit = supervisionUnit,
			supervisionManager = supervisionManager,
			supervisionRecorder = supervisionRecorder,
			otherUnit = otherUnit,
			otherUnitDept = otherUnitDept,
			logoUrl = logoUrl,
			companyId = companyId,
			companyName = companyName,
			role = role,
			memberCount = memberCount,
			memberStatus = memberStatus,
			sortOrder = sortOrder,
			canEdit = canEdit,
			canDelete = canDelete,
			recorderName = recorderName,
			createdAt = createdAt,
			updatedAt = updatedAt,
		)
	}

	/**
	 * Entries are in element-index order: slots 0–2 are non-null String serializers for the
	 * required values, and the rest are nullable, with Int at 22 and 24 and Boolean at 25 and 26.
	 * Reordering this array without also reordering the descriptor would give elements the wrong
	 * types.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		String.serializer(),
		String.serializer(),
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		Int.serializer().nullable,
		String.serializer().nullable,
		Int.serializer().nullable,
		Boolean.serializer().nullable,
		Boolean.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
	)
}
