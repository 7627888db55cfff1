package app.model

import kotlinx.serialization.Serializable

/**
 * Only id, name and projectType are required; every other property defaults to null, so a payload
 * may leave any of them out and still decode.
 */
@Serializable
data class Project(
	val id: String,
	val name: String,
	val projectType: String,
	val location: String? = null,
	val constructionUnit: String? = null,
	val contractorUnit: String? = null,
	val projectManager: String? = null,
	val recorder: String? = null,
	val overview: String? = null,
	val designUnit: String? = null,
	val surveyUnit: String? = null,
	val auditUnit: String? = null,
	val auditUnitType: String? = null,
	val supervisionUnit: String? = null,
	val supervisionManager: String? = null,
	val supervisionRecorder: String? = null,
	val otherUnit: String? = null,
	val otherUnitDept: String? = null,
	val logoUrl: String? = null,
	val companyId: String? = null,
	val companyName: String? = null,
	val role: String? = null,
	val memberCount: Int? = null,
	val memberStatus: String? = null,
	val sortOrder: Int? = null,
	val canEdit: Boolean? = null,
	val canDelete: Boolean? = null,
	val recorderName: String? = null,
	val createdAt: String? = null,
	val updatedAt: String? = null,
)
