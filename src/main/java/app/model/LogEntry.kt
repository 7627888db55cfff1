package app.model

import kotlinx.serialization.Serializable

/** 日志条目 */
@Serializable
data class LogEntry(
    val id: String,
    val logDate: String,
    val logType: String? = null,
    val weather: String? = null,
    val windForce: String? = null,
    val temperature: String? = null,
    val productionRecord: String? = null,
    val qualitySafetyRecord: String? = null,
    val materialsRecord: String? = null,
    val remarkDay: String? = null,
    val remarkNight: String? = null,
    val creatorName: String? = null,
    val firstSavedAt: String? = null,
    val constructionSummary: String? = null,
    val supervisionWork: String? = null,
    val clarificationHandling: String? = null,
    val safetyWork: String? = null,
    val safetyIssues: String? = null,
    val handlingResults: String? = null,
    val managerName: String? = null,
    val recorderName: String? = null,
    val photos: List<LogPhoto>? = null,
    val isLocked: Boolean? = null,
    val createdById: String? = null,
    val inTrash: Boolean? = null,
    val deletedAt: String? = null,
    val deletedByName: String? = null,
    val expiresAt: String? = null,
    val canRestore: Boolean? = null,
    val canPermanentDelete: Boolean? = null,
    val projectId: String? = null,
    val creatorId: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val remarks: String? = null,
    val followUpItems: List<FollowUpItem>? = null,
    /** 该日志由哪个模板生成 */
    val userTemplateId: String? = null,
    /** 该日志当时选用模板的快照 */
    val templateSnapshot: LogTemplateSnapshot? = null
)
