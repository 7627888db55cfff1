/*
 * DraftJson converts a local log draft payload to and from JSON, and LogDrafts builds its prefs
 * key, removes it from prefs and maps it to a Draft. Both draftKey and toLogDraft trim the project
 * and type and keep the first 10 characters of the date, so a Draft's fields rebuild the key that
 * deleteDraft removes.
 */
package draft

import android.content.Context
import app.ai.LogLocalDraftPayload
import kotlinx.serialization.json.Json
import obtaro.Draft

/** JSON form of a local log draft, as the bridge stores it in prefs "zhuj_log_local_drafts". */
object DraftJson {
    /**
     * ignoreUnknownKeys lets JSON with extra fields still decode, and encodeDefaults writes fields
     * even when they hold their default values.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** Null for blank or undecodable text. */
    fun decode(raw: String): LogLocalDraftPayload? =
        if (raw.isBlank()) null else runCatching { json.decodeFromString(LogLocalDraftPayload.serializer(), raw) }.getOrNull()

    fun encode(payload: LogLocalDraftPayload): String = json.encodeToString(LogLocalDraftPayload.serializer(), payload)
}

/** Keys and removal of local log drafts: "draft_<project>|<yyyy-MM-dd>|<type>". */
object LogDrafts {
    /**
     * For example, project " p1 " with type "day " gives "draft_p1|" followed by the date's first
     * 10 characters, then "|day".
     */
    fun draftKey(projectId: String, logDate: String, logType: String): String =
        "draft_" + projectId.trim() + "|" + logDate.take(10) + "|" + logType.trim()

    fun deleteDraft(context: Context, projectId: String, logDate: String, logType: String) {
        // commit writes to the prefs file on the calling thread before it returns.
        context.applicationContext.getSharedPreferences("zhuj_log_local_drafts", Context.MODE_PRIVATE)
            .edit().remove(draftKey(projectId, logDate, logType)).commit()
    }

    /**
     * The arguments are positional, so their order must match Draft's constructor parameter by
     * parameter.
     */
    fun toLogDraft(p: LogLocalDraftPayload): Draft = Draft(
        p.projectId.trim(), p.logDate.take(10), p.logType.trim(), p.weather, p.windForce, p.temperature,
        p.productionRecord, p.rawProduction, p.qualitySafetyRecord, p.rawQuality,
        p.materialsRecord, p.rawMaterials, p.remarkDay, p.remarkNight,
        p.constructionSummary, p.rawSummary, p.supervisionWork, p.rawWork,
        p.clarificationHandling, p.rawHandling, p.safetyWork, p.rawSafety,
        p.safetyIssues, p.rawIssues, p.handlingResults, p.rawResults,
        p.managerName, p.recorderName, p.photos, p.pendingPhotos,
        p.followUpItems, p.voiceTranscript, p.savedAtMs,
    )
}
