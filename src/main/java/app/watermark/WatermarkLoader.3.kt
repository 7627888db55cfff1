package app.watermark

import app.core.ViewBridge
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.ApiRouteConfigurator
import app.model.ApiResponse
import app.model.ProjectPersonalWatermark
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlin.time.TimeSource
import java.util.concurrent.CancellationException

object WatermarkLoader {
    @JvmField @Volatile var sessionToken: String? = null
    @JvmField var client: ViewBridge? = null

    /**
     * Fetches the current user's watermark state for a project. On an unauthorized response the
     * session is refreshed and the request retried once; the response is then parsed either as a
     * bare watermark or as an [ApiResponse] envelope.
     */
    suspend fun fetchWatermark(api: ApiClient, projectId: String): ApiEnvelope {
        val endpoint = "projects/" + projectId + "/watermarks/mine"
        val policy = ApiRouteConfigurator(29)
        val method = HttpMethod.Get
        // The duration covers any refresh and retry as well.
        val requestStartedAt = TimeSource.Monotonic.markNow()
        return try {
            var resp = api.performRequest(method, endpoint, policy)
            var raw = resp.bodyAsText(Charsets.UTF_8)
            // Refresh and retry only on a 401 for an auth-requiring endpoint whose body lacks
            // "LOGIN_KICKED" (case-sensitive match); a kicked session is not refreshed.
            if (resp.status == HttpStatusCode.Unauthorized && ApiClient.requiresAuth(endpoint) && !raw.contains("LOGIN_KICKED", false)) {
                // Attempt refresh then retry once
                val ok = api.refreshToken()
                // If the refresh fails, the original 401 response and body carry on unchanged.
                if (ok) {
                    resp = api.performRequest(method, endpoint, policy)
                    raw = resp.bodyAsText(Charsets.UTF_8)
                }
            }
            // Runs on the final status, so a 401 that survived the retry still reaches it.
            api.handleUnauthorized(endpoint, resp.status)
            val parsed: ApiResponse<ProjectPersonalWatermark>? = if (resp.status.isSuccess() && raw.isBlank()) {
                // Successful response without a body
                ApiResponse(success = true)
            } else if (resp.status.isSuccess() && !api.isSuccess(raw)) {
                // Tries a bare watermark first, then the envelope; if both fail, parsed is null.
                runCatching {
                    api.json.decodeFromString(ProjectPersonalWatermark.serializer(), raw).let { data -> ApiResponse(success = true, data = data) }
                }.recoverCatching {
                    api.json.decodeFromString(ApiResponse.serializer(ProjectPersonalWatermark.serializer()), raw)
                }.getOrNull()
            } else {
                runCatching { api.json.decodeFromString(ApiResponse.serializer(ProjectPersonalWatermark.serializer()), raw) }.getOrNull()
            }
            api.parseResponse(raw)
            // A null parsed result still counts as success on a 2xx status; only an explicit
            // success=false fails it.
            val ok = parsed?.success != false && resp.status.isSuccess()
            api.logRequest(
                method = method,
                path = endpoint,
                status = resp.status.value,
                durationMs = requestStartedAt.elapsedNow().inWholeMilliseconds,
                success = ok,
                responseSnippet = ApiClient.summarizeBody(resp.status.value, parsed?.success, parsed?.data != null, null, raw),
                friendlyError = null,
                errorCode = null,
            )
            ApiEnvelope(status = resp.status.value, body = raw, parsed = parsed)
        } catch (c: CancellationException) {
            // Cancellation propagates without being logged as a failed request.
            throw c
        } catch (t: Throwable) {
            // Status 0 marks that no response was obtained.
            api.logRequest(
                method = method,
                path = endpoint,
                status = 0,
                durationMs = requestStartedAt.elapsedNow().inWholeMilliseconds,
                success = false,
                responseSnippet = (t.message ?: "error").take(160)
            )
            throw t
        }
    }
}
