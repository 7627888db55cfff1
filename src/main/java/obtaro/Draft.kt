/*
 * Holds every field of one log draft as immutable values, pairing most edited fields with a raw
 * counterpart, and converts it to the LogLocalDraftPayload used for storage.
 */
package obtaro

import app.ai.LogLocalDraftPayload
import app.ai.LogPendingPhoto
import app.model.FollowUpItem
import app.model.LogPhoto

/** 一条日志的完整草稿。 */
data class Draft(
    val projectId: String,
    val logDate: String,
    val logType: String,
    val weather: String, val windForce: String, val temperature: String,
    val productionRecord: String, val rawProduction: String,
    val qualitySafetyRecord: String, val rawQuality: String,
    val materialsRecord: String, val rawMaterials: String,
    val remarkDay: String, val remarkNight: String,
    val constructionSummary: String, val rawSummary: String,
    val supervisionWork: String, val rawWork: String,
    val clarificationHandling: String, val rawHandling: String,
    val safetyWork: String, val rawSafety: String,
    val safetyIssues: String, val rawIssues: String,
    val handlingResults: String, val rawResults: String,
    val managerName: String, val recorderName: String,
    val photos: List<LogPhoto>,
    val pendingPhotos: List<LogPendingPhoto>,
    val followUpItems: List<FollowUpItem>,
    val voiceTranscript: String?,
    val savedAtMs: Long
) {
    /**
     * Arguments are passed by position in declaration order. A field added to or reordered in
     * either class must be mirrored here, or values with matching types land silently in the wrong
     * slots.
     */
    fun toEntity() = LogLocalDraftPayload(
        projectId, logDate, logType, weather, windForce, temperature,
        productionRecord, rawProduction, qualitySafetyRecord, rawQuality,
        materialsRecord, rawMaterials, remarkDay, remarkNight,
        constructionSummary, rawSummary, supervisionWork, rawWork,
        clarificationHandling, rawHandling, safetyWork, rawSafety,
        safetyIssues, rawIssues, handlingResults, rawResults,
        managerName, recorderName, photos, pendingPhotos,
        followUpItems, voiceTranscript, savedAtMs
    )
}
