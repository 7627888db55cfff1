package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.model.ProjectWatermark
import app.model.ProjectWatermarkConfig
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

abstract class WatermarkLoader private constructor() {
    companion object {
        @JvmField
        @Volatile
        var sessionToken: String? = null

        @JvmField
        var client: ViewBridge? = null

        /**
         * Sends the config and default flag of a project's watermark and logs the request.
         * The body is parsed either as a bare watermark or as a wrapped response.
         */
        @JvmStatic
        suspend fun fetchWatermark(apiClient: ApiClient, projectId: String, watermarkId: String, config: ProjectWatermarkConfig, isDefault: Boolean): ApiEnvelope {
            val body = buildJsonObject {
                put("config", apiClient.json.encodeToJsonElement(ProjectWatermarkConfig.serializer(), config))
                put("isDefault", isDefault)
            }
            val path = "projects/$projectId/watermarks/$watermarkId"
            // The same builder is reused so a retry sends an identical body.
            val request: HttpRequestBuilder.() -> Unit = { setBody(body) }
            val method = HttpMethod.Patch
            // The elapsed time covers both attempts when a retry happens.
            val startedAt = TimeSource.Monotonic.markNow()
            return try {
                var finalResponse = apiClient.performRequest(method, path, request)
                var raw = finalResponse.bodyAsText(Charsets.UTF_8)
                // Retry once with a refreshed token, unless the session was kicked.
                if (finalResponse.status == HttpStatusCode.Unauthorized && apiClient.requiresAuth(path) && !raw.contains("LOGIN_KICKED")) {
                    // If the refresh fails, the original 401 response is kept and reported.
                    if (apiClient.refreshToken()) {
                        finalResponse = apiClient.performRequest(method, path, request)
                        raw = finalResponse.bodyAsText(Charsets.UTF_8)
                    }
                }
                apiClient.handleUnauthorized(path, finalResponse.status)
                val json = apiClient.json
                // An empty 2xx body counts as success with no data rather than a parse failure.
                val parsed: ApiResponse<ProjectWatermark>? = if (raw.isBlank() && finalResponse.status.isSuccess()) {
                    ApiResponse(success = true)
                } else if (finalResponse.status.isSuccess() && !apiClient.isEnvelope(raw)) {
                    // A 2xx body that is not an envelope is first read as a bare watermark; if
                    // that fails, it is read as an envelope anyway.
                    runCatching { ApiResponse(success = true, data = json.decodeFromString(ProjectWatermark.serializer(), raw)) }.getOrNull()
                        ?: runCatching { apiClient.json.decodeFromString(ApiResponse.serializer(ProjectWatermark.serializer()), raw) }.getOrNull()
                } else {
                    runCatching { json.decodeFromString(ApiResponse.serializer(ProjectWatermark.serializer()), raw) }.getOrNull()
                }
                apiClient.inspectBody(raw)
                // A body that says success false marks the call failed even under a 2xx status; an
                // unparsable body (null) leaves the HTTP status to decide.
                val success = if (parsed?.success == false) false else finalResponse.status.isSuccess()
                apiClient.logRequest(
                    method,
                    path,
                    finalResponse.status.value,
                    startedAt.elapsedNow().inWholeMilliseconds,
                    success,
                    ApiClient.summarizeBody(finalResponse.status.value, parsed?.success, parsed?.data != null, null, raw),
                    null,
                    null
                )
                ApiEnvelope(finalResponse.status.value, raw, parsed)
            } catch (error: CancellationException) {
                // Cancellation is rethrown before the catch-all so it is not logged as a failed
                // request.
                throw error
            } catch (error: Throwable) {
                val durationMs = startedAt.elapsedNow().inWholeMilliseconds
                // Status 0 marks that no response was received; the message is cut to 160
                // characters.
                apiClient.logRequest(method, path, 0, durationMs, false, (error.message ?: "error").take(160))
                throw error
            }
        }
    }
}
