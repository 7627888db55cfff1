package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.model.OverviewStats
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {
    @Volatile
    @JvmField
    var sessionToken: String? = null

    @JvmField
    var client: ViewBridge? = null

    suspend fun fetchOverviewStats(api: ApiClient, projectId: String): ApiEnvelope<ApiResponse<OverviewStats>?> {
        val url = "projects/$projectId/overview-stats"
        val configure: HttpRequestBuilder.() -> Unit = {}
        val method = HttpMethod.Get
        // Elapsed time includes any token refresh and retry.
        val mark = TimeSource.Monotonic.markNow()
        try {
            var response = api.performRequest(method, url, configure)
            var body = response.bodyAsText(Charsets.UTF_8)
            // An expired session is refreshed once and the request repeated, unless the server kicked the login.
            if (response.status == HttpStatusCode.Unauthorized && ApiClient.requiresAuth(url) && !body.contains("LOGIN_KICKED")) {
                if (api.refreshToken()) {
                    response = api.performRequest(method, url, configure)
                    body = response.bodyAsText(Charsets.UTF_8)
                }
            }
            api.handleUnauthorized(url, response.status)
            val parsed: ApiResponse<OverviewStats>? =
                if (body.isBlank() && response.status.isSuccess()) {
                    // An empty 2xx body counts as a response with null data, not a parse failure.
                    ApiResponse(null)
                } else if (response.status.isSuccess() && !api.isSuccess(body)) {
                    // A 2xx body that api.isSuccess rejects is first read as bare stats wrapped in
                    // an ApiResponse, then as a full envelope; if both fail, parsed is null.
                    runCatching { ApiResponse(api.json.decodeFromString(body, OverviewStats.serializer())) }.getOrNull()
                        ?: runCatching {
                            api.json.decodeFromString(body, ApiResponse.serializer(OverviewStats.serializer()))
                        }.getOrNull()
                } else {
                    runCatching {
                        api.json.decodeFromString(body, ApiResponse.serializer(OverviewStats.serializer()))
                    }.getOrNull()
                }
            api.parseResponse(body)
            val success = parsed?.success
            // An explicit success=false in the body marks the call failed even on a 2xx status,
            // while a missing flag defers to the HTTP status.
            val ok = if (success == false) false else response.status.isSuccess()
            val code = response.status.value
            val elapsed = mark.elapsedNow().inWholeMilliseconds
            val statusCode = response.status.value
            val parsedSuccess = parsed?.success
            val hasData = parsed?.data != null
            api.logRequest(
                method,
                url,
                code,
                elapsed,
                ok,
                ApiClient.describeResult(statusCode, parsedSuccess, hasData, null, body),
                null,
                null
            )
            return ApiEnvelope(response.status.value, body, parsed)
        } catch (e: CancellationException) {
            // Cancellation is rethrown without being logged as a failed request.
            throw e
        } catch (e: Throwable) {
            val elapsed = mark.elapsedNow().inWholeMilliseconds
            // Status 0 means no response arrived, and the message is cut to 160 characters.
            api.logRequest(method, url, 0, elapsed, false, (e.message ?: "error").take(160))
            throw e
        }
    }
}
