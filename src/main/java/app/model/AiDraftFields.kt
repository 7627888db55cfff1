package app.model

import kotlinx.serialization.Serializable

/**
 * AI 草稿字段
 */
@Serializable
data class AiDraftFields(
    val productionRecord: String? = null,
    val qualitySafetyRecord: String? = null,
    val materialsRecord: String? = null,
    val safetyWork: String? = null,
    val safetyIssues: String? = null,
    val handlingResults: String? = null,
    val managerName: String? = null,
    val recorderName: String? = null
)
