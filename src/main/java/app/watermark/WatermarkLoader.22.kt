package app.watermark

import app.model.ApiResponse
import app.subscription.ApiEnvelope
import app.subscription.FormFileBuilder
import app.subscription.SubscriptionApi
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {

    @JvmField
    var instance: u7.k? = null

    @JvmField
    @Volatile
    var sessionToken: String? = null

    suspend fun uploadLogo(client: SubscriptionApi, projectId: String, fileName: String, mime: String, content: ByteArray): ApiEnvelope {
        val path = "projects/$projectId/watermarks/mine/logo"
        val body = FormFileBuilder(content, mime, fileName)
        val method = HttpMethod.Post
        // Elapsed time covers any retry.
        val started = TimeSource.Monotonic.markNow()
        try {
            var response = client.performRequest(method, path, body)
            var raw = response.bodyAsText(Charsets.UTF_8)
            // A 401 on an authenticated path is retried once after a token refresh, unless the body reports LOGIN_KICKED
            if (response.status == HttpStatusCode.Unauthorized && client.requiresAuth(path) && !raw.contains("LOGIN_KICKED", false)) {
                // If the refresh fails, the original 401 response is kept and passed on; there is
                // at most one retry.
                if (client.refreshToken()) {
                    response = client.performRequest(method, path, body)
                    raw = response.bodyAsText(Charsets.UTF_8)
                }
            }
            client.handleUnauthorized(path, response.status)
            val json = client.json
            // A successful body that is not an envelope is first read as bare data, then as an envelope
            val decoded: ApiResponse<JsonElement>? = when {
                // An empty successful body gives an empty response instead of a decode failure.
                raw.isBlank() && response.status.isSuccess() -> ApiResponse(null)
                response.status.isSuccess() && !client.isEnvelope(raw) ->
                    runCatching { ApiResponse(json.decodeFromString(JsonElement.serializer(), raw)) }.getOrNull()
                        ?: runCatching { client.json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), raw) }.getOrNull()
                else -> runCatching { json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), raw) }.getOrNull()
            }
            client.checkResponseBody(raw)
            // A decoded body with success=false marks the call failed even on a 2xx status; with
            // no decoded body the status alone decides.
            val ok = if (decoded?.success == false) false else response.status.isSuccess()
            client.logRequest(method, path, response.status.value, started.elapsedNow().inWholeMilliseconds, ok, SubscriptionApi.summarizeBody(response.status.value, decoded?.success, decoded?.data != null, null, raw), null, null)
            return ApiEnvelope(response.status.value, raw, decoded)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // Errors are logged with status 0 and a message of at most 160 characters, then
            // rethrown.
            client.logRequest(method, path, 0, started.elapsedNow().inWholeMilliseconds, false, (error.message ?: "error").take(160))
            throw error
        }
    }

    fun wrapPath(path: String): bc.e_2 {
        return bc.e_2(path)
    }
}
