/*
 * Wraps ApiClient calls for AI sessions, history, uploads, exports, speech-to-text and the agent
 * stream. Most methods hand the returned ApiEnvelope to requireBody or throwIfFailed. These throw
 * ResponseException when either the HTTP status or the envelope reports failure, using the
 * server's message, then its error, then a per-call default text. loadAllHistory builds on
 * loadHistory. transcribeSpeech and shareAiSession do their own status handling instead.
 */
package app.api

import app.model.AiAgentRequest
import app.model.ChatMessage
import app.model.ChatSession
import app.model.HistoryFile
import app.model.SessionMessages
import app.model.TrashResult
import app.subscription.AgentStreamCoroutine
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.TextResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonObject

/**
 * Holds no state apart from apiClient, so its methods can be called in any order.
 */
class AiSessionService(
    private val apiClient: ApiClient,
) {
    // Collects pages until the server reports no more entries, at most 40 requests.
    suspend fun loadAllHistory(sessionId: String): TrashResult {
        // Accumulators across passes; folders are deduplicated only at return.
        val files = ArrayList<HistoryFile>()
        val folders = ArrayList<String>()
        // Gives the fallback return after the loop a value even before any pass has run.
        var result = TrashResult(emptyList(), emptyList(), emptyList(), 0, false)
        repeat(40) {
            // A failed load throws out of requireBody, which ends the loop with no partial result.
            val page = loadHistory(sessionId, includeAll = true)
            // The total is the page size, so a page of 3 files gives total 3.
            result = TrashResult(page, emptyList(), emptyList(), page.size, false)
            files += result.files
            folders += result.folders
            // hasMore is always false, so the first pass returns.
            if (!result.hasMore || result.files.isEmpty()) {
                // The files as loaded, no folders or cursors; total is their count.
                return TrashResult(files, folders.distinct(), result.cursors, result.total, result.hasMore)
            }
        }
        // Not reached.
        return TrashResult(files, folders.distinct(), result.cursors, result.total, result.hasMore)
    }

    suspend fun transcribeSpeech(
        audioData: ByteArray,
        mimeType: String,
    ): TextResponse {
        // Sends the raw audio bytes under the given mime type.
        val response = apiClient.postBytes("ai/v2/speech-to-text", mimeType, audioData)
        // Only 401 raises here; any other status, including errors, is returned as a TextResponse
        // for the caller to inspect.
        if (response.statusCode == 401) {
            throw ResponseException(
                rawBody = response.rawBody,
                message = response.message?.takeUnless(String::isBlank)
                    ?: response.error?.takeUnless(String::isBlank)
                    ?: "Unauthorized",
                httpCode = response.statusCode,
            )
        }
        // The content type is always reported as JSON, whatever the body holds.
        return TextResponse(response.rawBody, response.statusCode, "application/json")
    }

    /**
     * Passes the result of ApiClient through unchanged, with no envelope check here.
     */
    suspend fun shareAiSession(
        sessionId: String,
        email: String,
        packageMode: Boolean = false,
        transferMethod: String? = null,
    ) = apiClient.shareAiSession(
        sessionId = sessionId,
        email = email,
        packageMode = packageMode,
        transferMethod = transferMethod,
    )

    suspend fun permanentlyDeleteHistory(
        sessionId: String,
        includeAll: Boolean,
    ): TrashResult = requireBody(
        response = apiClient.permanentlyDeleteAiHistory(sessionId, includeAll),
        defaultError = "Failed to permanently delete AI history",
    )

    suspend fun createSession(): String {
        // The body is read as a string map.
        val response = requireBody<Map<String, String>>(
            response = apiClient.createAiSession(),
            defaultError = "Failed to create AI session",
        )
        // A missing or blank sessionId throws even though the call succeeded, reporting code 200
        // and an empty raw body.
        return response["sessionId"]
            ?.takeIf(String::isNotBlank)
            ?: throw ResponseException(
                rawBody = "",
                httpCode = 200,
                message = "Failed to create AI session",
            )
    }

    /**
     * Checks success only; any data in the response is ignored.
     */
    suspend fun deleteHistoryFile(path: String): Unit = throwIfFailed(
        response = apiClient.deleteAiHistoryFile(path),
        defaultError = "Failed to delete AI history file",
    )

    fun buildRequestFlow(request: AiAgentRequest): Flow<String> {
        // The request is encoded once, when the flow is built, not on each collection.
        val body = apiClient.json.encodeToString(AiAgentRequest.serializer(), request)
        // The flow is cold, so streaming through AgentStreamCoroutine starts only when it is
        // collected.
        return flow(AgentStreamCoroutine(apiClient, body))
    }

    /**
     * Returns the JSON object's text form.
     */
    suspend fun exportReviewedFile(filePath: String): String =
        requireBody<JsonObject>(
            response = apiClient.exportReviewedAiFile(filePath),
            defaultError = "Failed to export reviewed AI file",
        ).toString()

    suspend fun loadHistory(sessionId: String, includeAll: Boolean): List<HistoryFile> =
        requireBody(
            response = apiClient.loadAiHistory(sessionId, includeAll),
            defaultError = "Failed to load AI history",
        )

    /**
     * Only the history list of the returned messages is kept.
     */
    suspend fun loadSessionMessages(sessionId: String): List<ChatMessage> =
        requireBody<SessionMessages>(
            response = apiClient.loadAiSessionMessages(sessionId),
            defaultError = "Failed to load AI session messages",
        ).history

    suspend fun listSessions(): List<ChatSession> = requireBody(
        response = apiClient.loadAiSessions(),
        defaultError = "Failed to load AI sessions",
    )

    suspend fun restoreHistoryFiles(
        paths: List<String>,
    ): Unit = throwIfFailed(
        response = apiClient.restoreAiHistoryFiles(paths),
        defaultError = "Failed to restore AI history files",
    )

    suspend fun uploadFile(
        fileData: ByteArray,
        fileName: String,
        contentType: String,
    ): HistoryFile = requireBody(
        response = apiClient.uploadAiFile(
            fileData = fileData,
            fileName = fileName,
            contentType = contentType,
        ),
        defaultError = "Failed to upload AI file",
    )

    /**
     * The cast to T is unchecked, so a body of another type only fails where the caller uses the
     * value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> requireBody(
        response: ApiEnvelope<*>,
        defaultError: String,
    ): T {
        val body = response.rawBody
        val statusCode = response.statusCode
        // Both flags must hold; a successful envelope with null data still throws the default
        // message.
        return if (response.isHttpOk && response.isSuccess) {
            (response.data ?: throw ResponseException(
                rawBody = body,
                httpCode = statusCode,
                message = defaultError,
            )) as T
        } else {
            // Blank texts count as missing. For example, a message of "" and an error of "quota"
            // yield "quota".
            throw ResponseException(
                rawBody = body,
                httpCode = statusCode,
                message = response.message?.takeUnless(String::isBlank)
                    ?: response.error?.takeUnless(String::isBlank)
                    ?: defaultError,
            )
        }
    }

    private fun throwIfFailed(
        response: ApiEnvelope<*>,
        defaultError: String,
    ) {
        // Same success test as requireBody, but no data is required.
        if (!(response.isHttpOk && response.isSuccess)) {
            throw ResponseException(
                rawBody = response.rawBody,
                httpCode = response.statusCode,
                message = response.message?.takeUnless(String::isBlank)
                    ?: response.error?.takeUnless(String::isBlank)
                    ?: defaultError,
            )
        }
    }
}
