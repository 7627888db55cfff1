/*
 * Wraps an ApiClient so that each log-related call either returns its payload or throws HttpError.
 * Most methods make one apiClient call and pass the ApiEnvelope to unwrapResult, which returns
 * data only on a successful HTTP-OK response and otherwise calls buildError. File exports instead
 * return the RawResponse after checkFileResult. buildError and checkFileResult set lastError to a
 * decoded LogApiError or null, and success through unwrapResult, deleteLog or checkFileResult
 * clears it. Because lastError is one shared field, concurrent calls overwrite each other's value.
 */
package app.api

import app.model.AiGenerateRequest
import app.model.AiPolishBulkData
import app.model.AiPolishBulkRequest
import app.model.AiPolishFieldRequest
import app.model.LogApiError
import app.model.LogEntry
import app.model.LogPhotoRequest
import app.model.LogRequest
import app.model.UploadResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RawResponse
import app.subscription.TextResponse
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException

class LogApiClient(
    val apiClient: ApiClient
) {
    /**
     * ignoreUnknownKeys lets LogApiError decode from error bodies that carry extra fields; any
     * other decode failure is caught by the callers and becomes null.
     */
    val json = Json { ignoreUnknownKeys = true }
    
    /**
     * Volatile makes the latest write visible across threads, but a reader sees whichever call
     * wrote last, not necessarily its own.
     */
    @Volatile
    var lastError: LogApiError? = null

    suspend fun generateContent(projectId: String, request: AiGenerateRequest): TextResponse {
        val response = apiClient.generateContent(projectId, request)
        // The decoded value is discarded; this call only throws on failure and clears lastError on
        // success, then the raw body is returned unchanged.
        unwrapResult<JsonElement>(response, "Failed to AI generate")
        return TextResponse(response.rawBody, response.statusCode, "application/json")
    }

    suspend fun createLog(projectId: String, request: LogRequest): LogEntry {
        val response = apiClient.createLog(projectId, request)
        return unwrapResult(response, "Failed to create log")
    }

    suspend fun getLog(projectId: String, logId: String): LogEntry {
        val response = apiClient.getLog(projectId, logId)
        return unwrapResult(response, "Failed to get log")
    }

    suspend fun getLogs(projectId: String): List<LogEntry> {
        val response = apiClient.getLogs(projectId)
        return unwrapResult(response, "Failed to get logs")
    }

    suspend fun listTrash(projectId: String): List<LogEntry> {
        val response = apiClient.listTrash(projectId)
        return unwrapResult(response, "回收站加载失败，请稍后重试")
    }

    suspend fun updateLog(projectId: String, logId: String, request: LogRequest): LogEntry {
        val response = apiClient.updateLog(projectId, logId, request)
        return unwrapResult(response, "Failed to update log")
    }

    suspend fun continueWriting(projectId: String, request: LogRequest): String {
        val response = apiClient.continueWriting(projectId, request)
        return unwrapResult(response, "补写失败")
    }

    suspend fun deleteLog(projectId: String, logId: String) {
        val response = apiClient.deleteLog(projectId, logId)
        // Returns only when isHttpOk and isSuccess are both true and rawBody is not
        // blank. Any other combination throws.
        if (!response.isHttpOk || response.rawBody.isBlank() || !response.isSuccess) {
            // The given text is used only when the envelope has neither message nor error and the
            // body does not decode to a LogApiError with a message.
            throw buildError(response, "Failed to delete log")
        }
        lastError = null
    }
    
    @Throws(HttpError::class)
    suspend fun exportLogDocx(projectId: String, logId: String, style: String?): RawResponse {
        val response = apiClient.exportLogDocx(projectId, logId, style)
        // The same RawResponse is returned, so the caller reads the file bytes from it; success
        // requires isSuccessful and non-null bytes.
        checkFileResult(response, "Failed to export log DOCX")
        return response
    }

    @Throws(HttpError::class)
    suspend fun exportLogPdf(projectId: String, logId: String): RawResponse {
        val response = apiClient.exportLogPdf(projectId, logId)
        checkFileResult(response, "Failed to export log PDF")
        return response
    }

    @Throws(HttpError::class)
    suspend fun exportBatchPdf(projectId: String, ids: String): RawResponse {
        // ids is sent as the request body as it stands, so the caller must pass text that is
        // already JSON.
        val response = apiClient.downloadFile("projects/$projectId/logs/export-batch") { contentType(ContentType.Application.Json); setBody(ids) }
        checkFileResult(response, "Failed to export batch PDF")
        return response
    }

    @Throws(HttpError::class)
    suspend fun exportLogExcel(projectId: String, ids: String): RawResponse {
        val response = apiClient.downloadFile("projects/$projectId/logs/export-excel") { contentType(ContentType.Application.Json); setBody(ids) }
        checkFileResult(response, "Failed to export Excel")
        return response
    }

    suspend fun findLog(projectId: String, date: String, type: String?): LogEntry? {
        // Unlike unwrapResult, the HTTP status is not checked here; only isSuccess decides.
        val response = apiClient.findLog(projectId, date, type)
        // Any response without isSuccess yields null instead of throwing, and lastError is
        // left as it was.
        return if (response.isSuccess) response.data else null
    }

    suspend fun postJson(projectId: String, types: String, date: String, transcription: String, userTemplateId: String?): TextResponse {
        val response = apiClient.postJson(projectId, types, date, transcription, userTemplateId)
        // Only 401 throws. Every other status, including other failures, comes back as a
        // TextResponse for the caller to inspect, and lastError is not cleared.
        if (response.statusCode == 401) throw buildError(response, "Unauthorized")
        return TextResponse(response.rawBody, response.statusCode, "application/json")
    }

    suspend fun postBytes(projectId: String, types: String, date: String, audio: ByteArray, fileName: String, mimeType: String, userTemplateId: String?): TextResponse {
        val response = apiClient.postBytes(projectId, types, date, audio, fileName, mimeType, userTemplateId)
        if (response.statusCode == 401) throw buildError(response, "Unauthorized")
        return TextResponse(response.rawBody, response.statusCode, "application/json")
    }

    suspend fun uploadImage(
        fileName: String,
        projectId: String,
        mimeType: String,
        content: ByteArray
    ): LogPhotoRequest {
        val response = apiClient.uploadImage(fileName, projectId, mimeType, content)
        val uploaded = unwrapResult<UploadResponse>(response, "图片上传失败")
        // A null or blank url is replaced by fallbackUrl. If both are null or blank, the call
        // throws.
        val uploadedFileName = uploaded.url?.takeIf { it.isNotBlank() }
            ?: uploaded.fallbackUrl?.takeIf { it.isNotBlank() }
        // The thrown error still prefers the envelope's message or error over this text, so the
        // caller may see a server message instead.
        if (uploadedFileName == null) {
            throw buildError(response, "图片上传失败，未返回文件地址")
        }
        // The elvis runs before takeIf, so a blank filename is not replaced by fallbackFilename.
        // For example, filename "" with fallbackFilename "a.jpg" yields the local fileName
        // argument.
        return LogPhotoRequest(
            uploadedFileName,
            (uploaded.filename ?: uploaded.fallbackFilename)?.takeIf { it.isNotBlank() } ?: fileName,
            null
        )
    }

    suspend fun polishText(fields: List<AiPolishFieldRequest>): AiPolishBulkData {
        // An empty list throws before any network call, with code 400, and leaves lastError
        // unchanged.
        if (fields.isEmpty()) {
            throw HttpError(400, "请至少在一个输入框中填写内容")
        }
        val response = apiClient.polishBulk(AiPolishBulkRequest(fields))
        return unwrapResult(response, "AI 润色失败，请检查网络后重试")
    }

    // Any failure of the call itself, except cancellation, becomes an HttpError with code 0
    suspend fun <T : Any> executeSafely(
        fallbackMessage: String,
        block: suspend () -> ApiEnvelope<*>
    ): T {
        val response = runCatching { block() }.getOrElse {
            // runCatching also catches coroutine cancellation, so it is rethrown here to keep
            // cancellation propagating instead of turning it into an HttpError.
            if (it is CancellationException) throw it
            // The caught exception is dropped; only fallbackMessage and code 0 reach the caller.
            throw HttpError(0, fallbackMessage)
        }
        return unwrapResult(response, fallbackMessage)
    }

    @Throws(HttpError::class)
    fun checkFileResult(response: RawResponse, fallbackMessage: String) {
        if (response.isSuccessful && response.bytes != null) {
            lastError = null
            return
        }

        val errorText = response.errorBody
        val apiError = errorText?.let {
            kotlin.runCatching { json.decodeFromString(LogApiError.serializer(), it) }.getOrNull()
        }
        lastError = apiError
        // The message takes error, then message, then the raw error text, then fallbackMessage,
        // skipping blanks; for example, error "" and message "x" gives "x".
        throw HttpError(
            httpCode = response.statusCode,
            rawBody = errorText.orEmpty(),
            message = apiError?.error?.takeIf { it.isNotBlank() }
                ?: apiError?.message?.takeIf { it.isNotBlank() }
                ?: errorText?.takeIf { it.isNotBlank() }
                ?: fallbackMessage,
            details = apiError
        )
    }

    fun buildError(response: ApiEnvelope<*>, message: String): HttpError {
        val body = response.rawBody.takeIf(String::isNotBlank)
        // lastError is always overwritten: a blank body is decoded as an empty string, and any
        // decode failure is caught and stored as null.
        lastError = runCatching { json.decodeFromString(LogApiError.serializer(), body ?: "") }.getOrNull()
        return HttpError(
            httpCode = response.statusCode,
            rawBody = response.rawBody,
            message = response.message ?: response.error ?: lastError?.message ?: message,
            details = lastError
        )
    }

    /**
     * T is erased, so the cast is not checked against T here. For example, getLogs receives
     * List<LogEntry> unchecked, and a wrong element type fails only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> unwrapResult(response: ApiEnvelope<*>, message: String): T = run {
        // Data is returned only when isHttpOk and isSuccess are both true and data is
        // non-null. Everything else goes through buildError.
        val result = response.data?.takeUnless { !response.isHttpOk || !response.isSuccess }
        (result ?: throw buildError(response, message)) as T
    }.also {
        // also runs only after run returns normally, so success clears lastError, while a throw
        // keeps the value buildError just set.
        lastError = null
    }
}
