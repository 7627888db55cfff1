package app.watermark

import app.core.ViewBridge
import app.model.ApiResult
import app.model.Project
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {
    @JvmField
    var client: ViewBridge? = null

    @JvmField
    @Volatile
    var sessionToken: String? = null

    suspend fun beginUpload2(api: ApiClient, slug: String): ApiEnvelope {
        val endpoint = "projects/$slug"
        val start = TimeSource.Monotonic.markNow()
        try {
            var resp: HttpResponse = api.driveFile(HttpMethod.Get, endpoint) { }
            var payload: String = resp.bodyAsText(Charsets.UTF_8)
            // On 401, refresh the session and retry once unless the login was kicked
            if (resp.status == HttpStatusCode.Unauthorized && api.isAuthRetryable(endpoint)) {
                if (!payload.contains("LOGIN_KICKED")) {
                    // If the refresh fails, the original 401 response and body are kept.
                    if (api.refreshToken()) {
                        resp = api.driveFile(HttpMethod.Get, endpoint) { }
                        payload = resp.bodyAsText(Charsets.UTF_8)
                    }
                }
            }
            api.prepareCache(endpoint, resp.status)
            // A successful body is either a bare project or a wrapped result; anything else is parsed as a wrapped result
            val parsed: ApiResult<Project>? = if (payload.isBlank() && resp.status.isSuccess()) {
                // An empty 2xx body becomes a result with null data rather than a parse failure.
                ApiResult<Project>(null)
            } else if (resp.status.isSuccess() && !api.isWrapped(payload)) {
                // Parse errors yield a null result instead of throwing.
                runCatching { ApiResult(api.json.decodeFromString(Project.serializer(), payload)) }.getOrNull()
                    ?: runCatching {
                        api.json.decodeFromString(ApiResult.serializer(Project.serializer()), payload)
                    }.getOrNull()
            } else {
                runCatching {
                    api.json.decodeFromString(ApiResult.serializer(Project.serializer()), payload)
                }.getOrNull()
            }
            api.observeBody(payload)
            val success: Boolean? = parsed?.success
            // A 2xx response whose body reports success false is still logged as unsuccessful.
            api.logRequest(
                HttpMethod.Get,
                endpoint,
                resp.status.value,
                start.elapsedNow().inWholeMilliseconds,
                if (success == false) false else resp.status.isSuccess(),
                ApiClient.describeResponse(resp.status.value, parsed?.success, parsed?.data != null, null, payload),
                null,
                null
            )
            return ApiEnvelope(resp.status.value, payload, parsed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Failures are logged with status 0 and a message cut to 160 characters, then rethrown
            // to the caller.
            api.logRequest(
                HttpMethod.Get,
                endpoint,
                0,
                start.elapsedNow().inWholeMilliseconds,
                false,
                (e.message ?: "error").take(160)
            )
            throw e
        }
    }
}
