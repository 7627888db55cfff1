package app.api

import app.model.AiGenerateRequest
import app.model.AiPolishBulkRequest
import app.model.LogApiError
import app.model.LogPhotoRequest
import app.model.LogRequest
import app.model.UploadResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RawResponse
import app.subscription.RequestConfigurer
import app.subscription.TextResponse
import v2.AuthApi
import java.util.concurrent.CancellationException

class LogApiClient(
    val apiClient: ApiClient
) {
    val json = createJson(LambdaDispatcher(1))
    
    /**
     * Written by every call, which may resume on different threads. Volatile makes the latest
     * write visible, and with concurrent calls the last write wins.
     */
    @Volatile
    var lastError: LogApiError? = null

    suspend fun generateContent(projectId: String, request: AiGenerateRequest): TextResponse {
        val response = CoroutineScopeFactory.generateContent(apiClient, projectId, request)
        return unwrapResult(response, "Failed to AI generate")
    }

    suspend fun createLog(projectId: String, request: LogRequest): LogData {
        val response = CoroutineScopeFactory.createLog(apiClient, projectId, request)
        return unwrapResult(response, "Failed to create log")
    }

    suspend fun getLog(projectId: String, logId: String): LogData {
        val response = CoroutineScopeFactory.getLog(apiClient, projectId, logId)
        return unwrapResult(response, "Failed to get log")
    }

    suspend fun getLogs(projectId: String): List<LogData> {
        val response = CoroutineScopeFactory.getLogs(apiClient, projectId)
        return unwrapResult(response, "Failed to get logs")
    }

    suspend fun listTrash(projectId: String): List<LogData> {
        val response = CoroutineScopeFactory.listTrash(apiClient, projectId)
        return unwrapResult(response, "回收站加载失败，请稍后重试")
    }

    suspend fun updateLog(projectId: String, logId: String, request: LogRequest): LogData {
        val response = CoroutineScopeFactory.updateLog(apiClient, projectId, logId, request)
        return unwrapResult(response, "Failed to update log")
    }

    suspend fun continueWriting(projectId: String, request: LogRequest): String {
        val response = CoroutineScopeFactory.continueWriting(apiClient, projectId, request)
        return unwrapResult(response, "补写失败")
    }

    suspend fun deleteLog(projectId: String, logId: String) {
        val response = CoroutineScopeFactory.deleteLog(apiClient, projectId, logId)
        // Returns only when isHttpError and isBusinessError are both true and rawBody is not
        // blank. Any other combination throws.
        if (!response.isHttpError || response.rawBody.isBlank() || !response.isBusinessError) {
            throw buildError(response, "Failed to delete log")
        }
        lastError = null
    }
    
    @Throws(HttpError::class)
    suspend fun exportLogDocx(projectId: String, logId: String, style: String?): RawResponse {
        val response = CoroutineScopeFactory.exportLogDocx(apiClient, projectId, logId, style)
        checkFileResult(response, "Failed to export log DOCX")
        return response
    }

    @Throws(HttpError::class)
    suspend fun exportLogPdf(projectId: String, logId: String): RawResponse {
        val response = CoroutineScopeFactory.exportLogPdf(apiClient, projectId, logId)
        checkFileResult(response, "Failed to export log PDF")
        return response
    }

    @Throws(HttpError::class)
    suspend fun exportBatchPdf(projectId: String, ids: String): RawResponse {
        val response = apiClient.downloadFile("projects/$projectId/logs/export-batch", RequestConfigurer(ids, 16))
        checkFileResult(response, "Failed to export batch PDF")
        return response
    }

    @Throws(HttpError::class)
    suspend fun exportLogExcel(projectId: String, ids: String): RawResponse {
        val response = apiClient.downloadFile("projects/$projectId/logs/export-excel", RequestConfigurer(ids, 17))
        checkFileResult(response, "Failed to export Excel")
        return response
    }

    suspend fun findLog(projectId: String, date: String, type: String?): LogData? {
        val response = CoroutineScopeFactory.findLog(apiClient, projectId, date, type)
        // Any response without isBusinessError yields null instead of throwing, and lastError is
        // left as it was.
        return if (response.isBusinessError) response.data else null
    }

    suspend fun postJson(projectId: String, logId: String, type: String?, path: String, rationale: String?): TextResponse {
        val response = CoroutineScopeFactory.postJson(apiClient, projectId, logId, type, path, rationale)
        // Only 401 throws. Other statuses, including failures, reach the caller as a TextResponse
        // carrying the raw body.
        if (response.statusCode == 401) throw buildError(response, "Unauthorized")
        return TextResponse(response.rawBody, response.statusCode, "application/json")
    }

    suspend fun postBytes(projectId: String, logId: String, fileName: String, content: ByteArray, type: String?, rationale: String?, mime: String): TextResponse {
        val response = CoroutineScopeFactory.postBytes(apiClient, projectId, logId, fileName, content, type, rationale, mime)
        if (response.statusCode == 401) throw buildError(response, "Unauthorized")
        return TextResponse(response.rawBody, response.statusCode, "application/json")
    }

    suspend fun uploadImage(
        fileName: String,
        projectId: String,
        logId: String,
        content: ByteArray
    ): LogPhotoRequest {
        val response = CoroutineScopeFactory.uploadImage(apiClient, fileName, projectId, logId, content)
        val uploaded = unwrapResult<UploadResponse>(response, "图片上传失败")
        // A blank url is not replaced by fallbackUrl, because the elvis only skips null. With url
        // = "" and fallbackUrl = "a.jpg", this gives null and the call throws.
        val uploadedFileName = (uploaded.url ?: uploaded.fallbackUrl)?.takeIf { it.isNotBlank() }
        if (uploadedFileName == null) {
            throw buildError(response, "图片上传失败，未返回文件地址")
        }
        return LogPhotoRequest(
            uploadedFileName,
            (uploaded.filename ?: uploaded.fallbackFilename)?.takeIf { it.isNotBlank() } ?: fileName,
            null
        )
    }

    suspend fun polishText(fields: ArrayList<String>): PolishResponse {
        // An empty list is rejected locally as 400 before any request is sent.
        if (fields.isEmpty()) {
            throw HttpError(400, "请至少在一个输入框中填写内容")
        }
        val response = AuthApi.polishBulk(apiClient, AiPolishBulkRequest(fields))
        return unwrapResult(response, "AI 润色失败，请检查网络后重试")
    }

    // Any failure of the call itself, except cancellation, becomes an HttpError with code 0
    suspend fun <T : Any> executeSafely(
        fallbackMessage: String,
        block: suspend () -> ApiEnvelope<*>
    ): T {
        val response = runCatching { block() }.getOrElse {
            // Cancellation must propagate so the coroutine actually stops, instead of surfacing as
            // a code-0 error.
            if (it is CancellationException) throw it
            throw HttpError(0, fallbackMessage)
        }
        return unwrapResult(response, fallbackMessage)
    }

    @Throws(HttpError::class)
    fun checkFileResult(response: RawResponse, fallbackMessage: String) {
        // A successful status with null bytes still counts as a failure.
        if (response.isSuccessful && response.bytes != null) {
            lastError = null
            return
        }

        val errorText = response.errorBody
        val apiError = errorText?.let {
            kotlin.runCatching { json.decode(it, LogApiError.serializer()) }.getOrNull()
        }
        lastError = apiError
        throw HttpError(
            code = response.statusCode,
            body = errorText.orEmpty(),
            message = apiError?.error?.takeIf { it.isNotBlank() }
                ?: apiError?.message?.takeIf { it.isNotBlank() }
                ?: errorText?.takeIf { it.isNotBlank() }
                ?: fallbackMessage,
            apiError = apiError
        )
    }

    fun buildError(response: ApiEnvelope<*>, message: String): HttpError {
        val body = response.rawBody.takeIf(String::isNotBlank)
        // A missing body or a decode failure leaves lastError null rather than a stale earlier
        // value.
        lastError = runCatching { json.decode(body ?: "", LogApiError.serializer()) }.getOrNull()
        return HttpError(
            code = response.statusCode,
            body = response.rawBody,
            message = response.message ?: response.error ?: lastError?.message ?: message,
            apiError = lastError
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> unwrapResult(response: ApiEnvelope<*>, message: String): T = run {
        // Data is returned only when isHttpError and isBusinessError are both true and data is
        // non-null. Everything else goes through buildError.
        val result = response.data?.takeUnless { !response.isHttpError || !response.isBusinessError }
        (result ?: throw buildError(response, message)) as T
    }.also {
        lastError = null
    }
}
