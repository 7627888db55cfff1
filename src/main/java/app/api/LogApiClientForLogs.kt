package app.api

import app.model.AiGenerateRequest
import app.model.LogEntry
import app.model.LogPermanentDeleteResult
import app.model.LogRestoreResult
import app.model.LogTrashItem
import kotlinx.serialization.builtins.ListSerializer
import app.model.LogRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

// The names the log pages call on logs(); each goes to the LogApiClient member that does it.

suspend fun LogApiClient.create(projectId: String, request: LogRequest) = createLog(projectId, request)

suspend fun LogApiClient.update(projectId: String, logId: String, request: LogRequest) = updateLog(projectId, logId, request)

suspend fun LogApiClient.get(projectId: String, logId: String) = getLog(projectId, logId)

suspend fun LogApiClient.delete(projectId: String, logId: String) = deleteLog(projectId, logId)

suspend fun LogApiClient.generate(projectId: String, request: AiGenerateRequest) = generateContent(projectId, request)

suspend fun LogApiClient.findLogById(projectId: String, logId: String) = getLog(projectId, logId)

/** A log written after its day (补写) goes through continueWriting (logs/continue). */
suspend fun LogApiClient.createSupplement(projectId: String, request: LogRequest) = continueWriting(projectId, request)

/** Restores logs from the recycle bin; the envelope goes to executeSafely as the pages call it. */
suspend fun LogApiClient.restoreLogs(projectId: String, logIds: List<String>) =
    apiClient.call(HttpMethod.Post, "projects/$projectId/logs/trash/restore", LogRestoreResult.serializer()) {
        contentType(ContentType.Application.Json)
        setBody(mapOf("ids" to logIds))
    }

/** Deletes logs from the recycle bin for good. */
suspend fun LogApiClient.purgeLogs(projectId: String, logIds: List<String>) =
    apiClient.call(HttpMethod.Post, "projects/$projectId/logs/trash/purge", LogPermanentDeleteResult.serializer()) {
        contentType(ContentType.Application.Json)
        setBody(mapOf("ids" to logIds))
    }

/** The recycle bin as the trash page shows it (author, deletion time, summary, rights). */
suspend fun LogApiClient.listTrashItems(projectId: String): List<LogTrashItem> =
    unwrapResult(
        apiClient.call(HttpMethod.Get, "projects/$projectId/logs/trash", ListSerializer(LogTrashItem.serializer())),
        "回收站加载失败，请稍后重试",
    )
