package app.watermark

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.serialization.json.JsonElement
import model.ApiResponse
import shared.SharedState
import app.subscription.ApiEnvelope
import subscription.SubscriptionApi

abstract class WatermarkLoader {
    companion object {
        @JvmField
        var sharedState: SharedState? = null

        @JvmField
        @Volatile
        var cachedText: String? = null

        /**
         * Cancels the leave request for a project. On a 401 answer the session is refreshed once
         * and the request is sent again; the reply body is then parsed and logged.
         */
        @JvmStatic
        suspend fun cancelLeave(api: SubscriptionApi, projectId: String): ApiEnvelope {
            val path = "projects/$projectId/leave/cancel"
            val configure: HttpRequestBuilder.() -> Unit = {}
            val method = HttpMethod.Post
            val started = TimeSource.Monotonic.markNow()
            try {
                var response = api.request(method, path, configure)
                var body = response.bodyAsText()
                // A 401 is retried only when the path allows it and the body lacks the
                // LOGIN_KICKED marker, which skips the refresh entirely.
                if (response.status == HttpStatusCode.Unauthorized &&
                    api.canRetryAfterRefresh(path) &&
                    !body.contains("LOGIN_KICKED")
                ) {
                    // If the refresh fails, the first 401 response is kept and reported.
                    if (api.refreshSession()) {
                        response = api.request(method, path, configure)
                        body = response.bodyAsText()
                    }
                }
                // This is the final status, after any retry.
                api.recordStatus(path, response.status)
                val json = api.json
                val parsed: ApiResponse<JsonElement>? = when {
                    // An empty successful reply becomes an envelope with null data instead of a
                    // parse failure.
                    body.isBlank() && response.status.isSuccess() -> ApiResponse<JsonElement>(null)
                    // A successful reply that is not an envelope is wrapped as plain JSON data first.
                    response.status.isSuccess() && !api.isEnvelope(body) ->
                        runCatching {
                            ApiResponse(json.decodeFromString(JsonElement.serializer(), body))
                        }.getOrNull()
                            ?: runCatching {
                                api.json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), body)
                            }.getOrNull()
                    else -> runCatching {
                        json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), body)
                    }.getOrNull()
                }
                api.noteResponseBody(body)
                val success = parsed?.success
                // An envelope with success set to false marks the call failed even on a 2xx
                // status; a missing flag falls back to the HTTP status.
                val ok = if (success == false) false else response.status.isSuccess()
                val statusCode = response.status.value
                val durationMs = started.elapsedNow().inWholeMilliseconds
                val summaryStatus = response.status.value
                val summarySuccess = parsed?.success
                val hasError = parsed?.error != null
                api.logRequest(
                    method,
                    path,
                    statusCode,
                    durationMs,
                    ok,
                    SubscriptionApi.describeResponse(summaryStatus, summarySuccess, hasError, null, body),
                    null,
                    null
                )
                return ApiEnvelope(response.status.value, body, parsed)
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the general handler, so it is not logged as a
                // failed request and still reaches the caller.
                throw e
            } catch (e: Throwable) {
                val durationMs = started.elapsedNow().inWholeMilliseconds
                // Status 0 marks a call with no response; the message is cut to 160 characters.
                api.logRequest(method, path, 0, durationMs, false, (e.message ?: "error").take(160))
                throw e
            }
        }
    }
}
