/*
 * Wraps ApiClient calls for workers, check-ins and attendance so that server failures surface as
 * ResponseException with a readable message. JSON calls go through requireBody. Deletes only need
 * a successful, non-blank reply. Exports and the preview return a RawResponse checked by
 * checkFileResponse. The preview builds its own request: it retries once after a token refresh on
 * 401, logs timing and outcome, and rethrows cancellation unchanged.
 */
package app.api

import app.model.AttendanceSaveRequest
import app.model.CheckinRequest
import app.model.WorkerRequest
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RawResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

/**
 * 考勤仓库
 * 封装 APP 端考勤相关的 API 调用
 */
class AttendanceRepository(
    private val apiClient: ApiClient
) {

    companion object {
        /**
         * Picks the message in order: server message, then error, then fallback, with blank
         * strings counted as absent. For example, message "" and error "quota" gives "quota".
         */
        private fun createException(env: ApiEnvelope<*>, fallback: String): ResponseException {
            val body = env.rawBody
            val statusCode = env.statusCode
            val msg = if (!env.message.isNullOrBlank()) {
                env.message
            } else if (!env.error.isNullOrBlank()) {
                env.error
            } else {
                fallback
            }
            return ResponseException(body, statusCode, msg)
        }

        /**
         * Throws when either the HTTP status or the envelope's success flag fails, and also when
         * data is null. So a 200 reply marked successful but carrying no data still throws, and
         * callers never receive null.
         */
        private fun ApiEnvelope<*>.requireBody(fallback: String): Any =
            if (!isHttpOk || !isSuccess) {
                throw createException(this, fallback)
            } else {
                data ?: throw createException(this, fallback)
            }

        /**
         * A successful status with null bytes still counts as failure. The exception body falls
         * back to "" when errorBody is null, and the message uses errorBody only when it is not
         * blank.
         */
        private fun checkFileResponse(res: RawResponse, fallback: String) {
            if (!res.isSuccessful || res.bytes == null) {
                val body = res.errorBody ?: ""
                val statusCode = res.statusCode
                val msg = if (!res.errorBody.isNullOrBlank()) res.errorBody else fallback
                throw ResponseException(body, statusCode, msg)
            }
        }
    }

    suspend fun getWorkers(projectId: String): Any {
        return apiClient.getWorkers(projectId).requireBody("Failed to get workers")
    }

    suspend fun saveAttendance(projectId: String, request: AttendanceSaveRequest): Any {
        return apiClient.saveAttendance(projectId, request).requireBody("Failed to save attendance")
    }

    suspend fun checkIn(projectId: String, request: CheckinRequest): Any {
        return apiClient.checkIn(projectId, request).requireBody("Failed to check in")
    }

    suspend fun getCheckins(projectId: String, date: String?): Any {
        return apiClient.getCheckins(projectId, date).requireBody("Failed to get checkins")
    }

    suspend fun deleteCheckin(projectId: String, checkinId: String) {
        val env = apiClient.deleteCheckin(projectId, checkinId)
        // Deletes expect no data, so requireBody is not used. A blank raw body is still treated as
        // failure even on an OK status.
        if (!env.isHttpOk || env.rawBody.isBlank() || !env.isSuccess) {
            throw createException(env, "Failed to delete checkin")
        }
    }

    suspend fun createWorker(projectId: String, request: WorkerRequest): Any {
        return apiClient.createWorker(projectId, request).requireBody("Failed to create worker")
    }

    suspend fun deleteWorker(projectId: String, workerId: String) {
        val env = apiClient.deleteWorker(projectId, workerId)
        if (!env.isHttpOk || env.rawBody.isBlank() || !env.isSuccess) {
            throw createException(env, "Failed to delete worker")
        }
    }

    suspend fun updateWorker(projectId: String, workerId: String, request: WorkerRequest): Any {
        return apiClient.updateWorker(projectId, workerId, request).requireBody("Failed to update worker")
    }

    suspend fun getAttendance(projectId: String, month: String?): Any {
        return apiClient.getAttendance(projectId, month).requireBody("Failed to get attendance")
    }

    suspend fun getMonthlyAttendance(projectId: String, month: String?): Any {
        return apiClient.getMonthlyAttendance(projectId, month).requireBody("Failed to get monthly attendance")
    }

    /**
     * The raw response is returned so callers get bytes and headers. The check runs inside also,
     * so a failed export throws before anything is returned.
     */
    suspend fun exportAttendance(projectId: String, month: String): RawResponse {
        return apiClient.exportAttendance(projectId, month)
            .also { checkFileResponse(it, "Failed to export attendance") }
    }

    suspend fun exportCheckins(projectId: String, date: String): RawResponse {
        return apiClient.exportCheckins(projectId, date)
            .also { checkFileResponse(it, "Failed to export checkins") }
    }

    suspend fun getMemberActivity(projectId: String): Any {
        return apiClient.fetchMemberActivity(projectId).requireBody("Failed to get member activity")
    }

    suspend fun loadAttendancePreview(projectId: String, date: String, token: String): RawResponse {
        val client = apiClient
        val path = "projects/${projectId}/${date}/preview"
        val block: HttpRequestBuilder.() -> Unit = { parameter("token", token) }
        val method = HttpMethod.Get
        // Monotonic mark feeds the elapsed milliseconds for both the success log and the failure
        // log.
        val mark = TimeSource.Monotonic.markNow()
        val result = try {
            var response = client.performRequest(method, path, block)
            // Retry once after a successful session refresh
            if (response.status == HttpStatusCode.Unauthorized &&
                client.requiresAuth(path) &&
                client.refreshToken()
            ) {
                response = client.performRequest(method, path, block)
            }
            // Reached when the retry also got 401, or when no refresh was attempted or it failed.
            // Execution continues afterwards, so the response is still built and checkFileResponse
            // then throws because the status is not a success.
            if (response.status == HttpStatusCode.Unauthorized) {
                client.handleUnauthorized(path, response.status)
            }
            val isSuccess = response.status.isSuccess()
            // The body is read once: as bytes on success, or as text on failure. A failure to read
            // the text is swallowed to null.
            val bytes = if (isSuccess) response.readBytes() else null
            val text = if (isSuccess) null else runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrNull()
            client.parseResponseMeta(text ?: "")
            client.writeLog(
                method,
                path,
                response.status.value,
                mark.elapsedNow().inWholeMilliseconds,
                isSuccess,
                if (isSuccess) "bytes=${bytes?.size ?: 0}"
                else client.summarizeBody(response.status.value, null, false, null, text ?: ""),
            )
            // Keeps only the first value of each header name, or "" when a header has no values.
            val headers = LinkedHashMap<String, String>().apply { response.headers.entries().forEach { put(it.key, it.value.firstOrNull() ?: "") } }
            RawResponse(response.status.value, bytes, headers, text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Logs status 0 with the message cut to 160 characters, then rethrows the original
            // exception without wrapping it.
            val message = e.message
            client.writeLog(
                method,
                path,
                0,
                mark.elapsedNow().inWholeMilliseconds,
                false,
                (message ?: "error").take(160)
            )
            throw e
        }
        // Runs outside the try, so a ResponseException thrown here is not logged a second time by
        // the catch above.
        checkFileResponse(result, "Failed to load attendance preview")
        return result
    }
}
