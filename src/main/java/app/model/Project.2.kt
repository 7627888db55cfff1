package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, name and project_type are required. Every other key defaults to null, so a payload
 * missing them still decodes. canEdit and canDelete are matched under their camelCase keys, unlike
 * the snake_case keys around them. sortOrder and memberCount are nullable Ints, so their absence
 * stays distinct from zero.
 */
@Serializable
data class Project(
    val id: String,
    val name: String,
    @SerialName("project_type")
    val projectType: String,
    val location: String? = null,
    @SerialName("construction_unit")
    val constructionUnit: String? = null,
    @SerialName("contractor_unit")
    val contractorUnit: String? = null,
    @SerialName("project_manager")
    val projectManager: String? = null,
    val recorder: String? = null,
    val overview: String? = null,
    @SerialName("design_unit")
    val designUnit: String? = null,
    @SerialName("survey_unit")
    val surveyUnit: String? = null,
    @SerialName("audit_unit")
    val auditUnit: String? = null,
    @SerialName("audit_unit_type")
    val auditUnitType: String? = null,
    @SerialName("supervision_unit")
    val supervisionUnit: String? = null,
    @SerialName("supervision_manager")
    val supervisionManager: String? = null,
    @SerialName("supervision_recorder")
    val supervisionRecorder: String? = null,
    @SerialName("other_unit")
    val otherUnit: String? = null,
    @SerialName("other_unit_dept")
    val otherUnitDept: String? = null,
    @SerialName("logo_url")
    val logoUrl: String? = null,
    @SerialName("company_id")
    val companyId: String? = null,
    @SerialName("company_name")
    val companyName: String? = null,
    val role: String? = null,
    @SerialName("member_count")
    val memberCount: Int? = null,
    @SerialName("member_status")
    val memberStatus: String? = null,
    @SerialName("sort_order")
    val sortOrder: Int? = null,
    @SerialName("canEdit")
    val canEdit: Boolean? = null,
    @SerialName("canDelete")
    val canDelete: Boolean? = null,
    @SerialName("recorder_name")
    val recorderName: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
)
