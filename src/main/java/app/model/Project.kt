package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Only id, name and projectType are required; every other property defaults to null, so a payload
 * may leave any of them out and still decode. The snake_case keys of the other payload version
 * (project_type, logo_url, ...) are read as alternative names. sortOrder and memberCount are
 * nullable Ints, so their absence stays distinct from zero.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class Project(
	val id: String,
	val name: String,
	@JsonNames("project_type") val projectType: String,
	val location: String? = null,
	@JsonNames("construction_unit") val constructionUnit: String? = null,
	@JsonNames("contractor_unit") val contractorUnit: String? = null,
	@JsonNames("project_manager") val projectManager: String? = null,
	val recorder: String? = null,
	val overview: String? = null,
	@JsonNames("design_unit") val designUnit: String? = null,
	@JsonNames("survey_unit") val surveyUnit: String? = null,
	@JsonNames("audit_unit") val auditUnit: String? = null,
	@JsonNames("audit_unit_type") val auditUnitType: String? = null,
	@JsonNames("supervision_unit") val supervisionUnit: String? = null,
	@JsonNames("supervision_manager") val supervisionManager: String? = null,
	@JsonNames("supervision_recorder") val supervisionRecorder: String? = null,
	@JsonNames("other_unit") val otherUnit: String? = null,
	@JsonNames("other_unit_dept") val otherUnitDept: String? = null,
	@JsonNames("logo_url") val logoUrl: String? = null,
	@JsonNames("company_id") val companyId: String? = null,
	@JsonNames("company_name") val companyName: String? = null,
	val role: String? = null,
	@JsonNames("member_count") val memberCount: Int? = null,
	@JsonNames("member_status") val memberStatus: String? = null,
	@JsonNames("sort_order") val sortOrder: Int? = null,
	val canEdit: Boolean? = null,
	val canDelete: Boolean? = null,
	@JsonNames("recorder_name") val recorderName: String? = null,
	@JsonNames("created_at") val createdAt: String? = null,
	@JsonNames("updated_at") val updatedAt: String? = null,
)
