package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.subscription.ApiEnvelope
import app.subscription.SubscriptionApi
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

object WatermarkLoader {

    @JvmField
    var client: ViewBridge? = null

    @JvmField
    @Volatile
    var sessionToken: String? = null

    /**
     * Cancels the creator transfer of a project. After a 401 the session is refreshed
     * and the request is sent once more; every outcome, failures included, is logged.
     */
    suspend fun cancelTransfer(
        httpClient: SubscriptionApi,
        projectId: String
    ): ApiEnvelope {
        val client = httpClient
        val url = "projects/$projectId/creator-transfer/cancel"
        // Elapsed time covers both attempts and the refresh.
        val start = TimeSource.Monotonic.markNow()
        try {
            var response = client.performRequest(HttpMethod.Post, url) {
                authHeader()
                contentTypeJson()
            }
            var text = response.bodyAsText()
            // Only one retry is made, and only for a 401 on a path that requires auth whose body
            // lacks "LOGIN_KICKED"; a kicked session is not refreshed.
            if (response.status == HttpStatusCode.Unauthorized &&
                client.requiresAuth(url) &&
                !text.contains("LOGIN_KICKED")
            ) {
                // If the refresh fails, the first 401 response and body are kept and passed on
                // below.
                if (client.refreshToken()) {
                    response = client.performRequest(HttpMethod.Post, url) {
                        authHeader()
                        contentTypeJson()
                    }
                    text = response.bodyAsText()
                }
            }
            client.handleUnauthorized(url, response.status)
            val parsed = if (text.isBlank() && response.status.isSuccess()) {
                ApiResponse<JsonElement>()
            } else if (response.status.isSuccess() && !client.isSuccess(text)) {
                runCatching {
                    ApiResponse(client.json.decodeFromString(JsonElement.serializer(), text))
                }.getOrNull() ?: runCatching {
                    client.json.decodeFromString<ApiResponse<JsonElement>>(text)
                }.getOrNull()
            } else {
                runCatching { client.json.decodeFromString<ApiResponse<JsonElement>>(text) }.getOrNull()
            }
            client.parseResponse(text)
            // An HTTP failure is never a success, even if the body says so; a parsed success flag
            // of false overrides a 2xx; an unparsable body falls back to the status.
            val success = (parsed?.success ?: response.status.isSuccess()) && response.status.isSuccess()
            client.logRequest(
                HttpMethod.Post,
                url,
                response.status.value,
                start.elapsedNow().inWholeMilliseconds,
                success,
                client.describeResponse(response.status.value, parsed?.success, parsed?.data != null, null, text),
                null,
                null
            )
            return ApiEnvelope(response.status.value, text, parsed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Status 0 marks a request that threw; the message is cut to 160 characters.
            client.logRequest(
                HttpMethod.Post,
                url,
                0,
                start.elapsedNow().inWholeMilliseconds,
                false,
                (e.message ?: "error").take(160)
            )
            throw e
        }
    }

}
