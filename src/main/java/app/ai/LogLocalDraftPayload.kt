/*
 * Holds a locally saved daily-log draft as a serializable value in which every field has a
 * default, so input that lacks some keys still decodes. Text sections come in pairs of a record
 * and a raw counterpart, alongside photo lists, follow-up items and an optional voice transcript.
 * hasContent checks for user-entered material, and withDetails returns a copy with the date and
 * attachment fields replaced.
 */
package app.ai

import app.model.FollowUpItem
import app.model.LogPhoto
import kotlinx.serialization.Serializable

/**
 * 本地草稿载荷。
 */
@Serializable
data class LogLocalDraftPayload(
    val projectId: String = "",
    val logDate: String = "",
    val logType: String = "",
    val weather: String = "",
    val windForce: String = "",
    val temperature: String = "",
    val productionRecord: String = "",
    val rawProduction: String = "",
    val qualitySafetyRecord: String = "",
    val rawQuality: String = "",
    val materialsRecord: String = "",
    val rawMaterials: String = "",
    val remarkDay: String = "",
    val remarkNight: String = "",
    val constructionSummary: String = "",
    val rawSummary: String = "",
    val supervisionWork: String = "",
    val rawWork: String = "",
    val clarificationHandling: String = "",
    val rawHandling: String = "",
    val safetyWork: String = "",
    val rawSafety: String = "",
    val safetyIssues: String = "",
    val rawIssues: String = "",
    val handlingResults: String = "",
    val rawResults: String = "",
    val managerName: String = "",
    val recorderName: String = "",
    val photos: List<LogPhoto> = emptyList(),
    val pendingPhotos: List<LogPendingPhoto> = emptyList(),
    val followUpItems: List<FollowUpItem> = emptyList(),
    val voiceTranscript: String? = null,
    val savedAtMs: Long = 0L,
) {
    /**
     * True if any photo exists, any pending photo has a non-blank file or path, any follow-up item
     * has non-blank text, or any of the twenty section strings is non-blank. projectId, logDate,
     * logType, weather, windForce, temperature, both names, voiceTranscript and savedAtMs are
     * ignored, so a draft with only date and weather filled gives false.
     */
    val hasContent: Boolean
        get() = photos.isNotEmpty() ||
            pendingPhotos.any { it.file.isNotBlank() || it.path.isNotBlank() } ||
            followUpItems.any { it.text.isNotBlank() } ||
            listOf(
                productionRecord,
                rawProduction,
                qualitySafetyRecord,
                rawQuality,
                materialsRecord,
                rawMaterials,
                remarkDay,
                remarkNight,
                constructionSummary,
                rawSummary,
                supervisionWork,
                rawWork,
                clarificationHandling,
                rawHandling,
                safetyWork,
                rawSafety,
                safetyIssues,
                rawIssues,
                handlingResults,
                rawResults,
            ).any { it.isNotBlank() }

    /**
     * Built with copy, so projectId, the text sections, the names and savedAtMs are kept from the
     * receiver; passing null for voiceTranscript clears it rather than keeping the old value.
     */
    fun withDetails(
        logDate: String,
        photos: List<LogPhoto>,
        pendingPhotos: List<LogPendingPhoto>,
        followUpItems: List<FollowUpItem>,
        voiceTranscript: String?,
    ): LogLocalDraftPayload = copy(
        logDate = logDate,
        photos = photos,
        pendingPhotos = pendingPhotos,
        followUpItems = followUpItems,
        voiceTranscript = voiceTranscript,
    )
}
