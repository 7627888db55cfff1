/*
 * Serializable log-entry request body with eighteen required strings, so decoding throws
 * MissingFieldException if any is absent. It also has photo and follow-up lists that default to
 * empty, and a userTemplateId that defaults to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogRequest(
    val logDate: String,
    val weather: String,
    val windForce: String,
    val temperature: String,
    val productionRecord: String,
    val qualitySafetyRecord: String,
    val materialsRecord: String,
    val remarkDay: String,
    val remarkNight: String,
    val logType: String,
    val constructionSummary: String,
    val supervisionWork: String,
    val clarificationHandling: String,
    val safetyWork: String,
    val safetyIssues: String,
    val handlingResults: String,
    val managerName: String,
    val recorderName: String,
    val photos: List<LogPhotoRequest> = emptyList(),
    val followUpItems: List<FollowUpItem> = emptyList(),
    val userTemplateId: String? = null,
)
