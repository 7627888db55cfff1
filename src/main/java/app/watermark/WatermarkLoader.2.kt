package app.watermark

import app.model.ApiResponse
import app.model.PendingInvite
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.ListSerializer
import app.core.Component
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

abstract class WatermarkLoader {
    companion object {
        @JvmField
        var component: Component? = null

        @JvmField
        @Volatile
        var cachedValue: String? = null
    }

}

/**
 * Fetches the pending project invites. On a 401 the session is refreshed once and the request
 * is repeated; every call is logged with its duration.
 */
suspend fun loadPendingInvites(api: ApiClient): ApiEnvelope {
    val path = "projects/invites/pending"
    val configure: HttpRequestBuilder.() -> Unit = {}
    val method = HttpMethod.Get
    // A monotonic mark keeps the duration unaffected by clock changes and includes any retry.
    val startMark = TimeSource.Monotonic.markNow()
    try {
        var response = api.send(method, path, configure)
        var text = response.bodyAsText(Charsets.UTF_8)
        if (response.status == HttpStatusCode.Unauthorized) {
            // The session is refreshed only for paths that require auth and when the body lacks
            // "LOGIN_KICKED"; the request is repeated at most once, even if the retry also returns
            // 401.
            if (api.requiresAuth(path) && !text.contains("LOGIN_KICKED", ignoreCase = false)) {
                if (api.refreshAccessToken()) {
                    response = api.send(method, path, configure)
                    text = response.bodyAsText(Charsets.UTF_8)
                }
            }
        }
        api.onResponse(path, response.status)
        val decoded: ApiResponse<List<PendingInvite>>? =
            if (text.isBlank() && response.status.isSuccess()) {
                // A blank 2xx body counts as success with no data.
                ApiResponse(success = true)
            } else if (response.status.isSuccess() && !api.isWrappedResponse(text)) {
                // A bare list is accepted as well as the wrapped form.
                runCatching {
                    ApiResponse(success = true, data = api.json.decodeFromString(ListSerializer(PendingInvite.serializer()), text))
                }.getOrNull()
                    ?: runCatching {
                        api.json.decodeFromString(ApiResponse.serializer(ListSerializer(PendingInvite.serializer())), text)
                    }.getOrNull()
            } else {
                runCatching {
                    api.json.decodeFromString(ApiResponse.serializer(ListSerializer(PendingInvite.serializer())), text)
                }.getOrNull()
            }
        api.handleResponseBody(text)
        val success = decoded?.success
        // A decoded success=false marks the call failed even on a 2xx status; an undecodable body
        // falls back to the status alone.
        val ok = if (success == false) false else response.status.isSuccess()
        val statusCode = response.status.value
        val duration = startMark.elapsedNow().inWholeMilliseconds
        api.recordApiLog(
            method, path, statusCode, duration, ok,
            ApiClient.summarizeResponse(response.status.value, decoded?.success, decoded?.data != null, null, text),
            null, null
        )
        return ApiEnvelope(response.status.value, text, decoded)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic handler, so a cancelled call is never logged
        // as a failure.
        throw e
    } catch (e: Throwable) {
        val duration = startMark.elapsedNow().inWholeMilliseconds
        // Thrown errors are logged with status 0 and at most 160 characters of message.
        api.recordApiLog(method, path, 0, duration, false, (e.message ?: "error").take(160))
        throw e
    }
}
