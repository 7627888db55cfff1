package app.watermark

import app.http.RequestMethod
import app.http.StatusCode
import app.model.ApiResponse
import app.network.isSuccess
import app.response.bodyText
import app.shared.SharedState
import app.subscription.ApiClient
import app.subscription.ApiResult
import app.subscription.RequestConfigurator
import app.json.JsonElement
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {
    @JvmField
    var sharedState: SharedState? = null

    @Volatile
    @JvmField
    var cachedText: String? = null

    @JvmStatic
    suspend fun fetchMemberState(client: ApiClient, projectId: String, memberId: String): ApiResult {
        val path = "projects/$projectId/members/$memberId"
        val configure = RequestConfigurator(3)
        val method = RequestMethod.GET
        val startedAt = TimeSource.Monotonic.markNow()

        try {
            var response = client.request(method, path, configure)
            var body = response.bodyText(Charsets.UTF_8)

            // A rejected session is refreshed once and the request repeated, unless the login was taken over elsewhere.
            if (response.status == StatusCode.UNAUTHORIZED &&
                client.requiresAuth(path) &&
                !body.contains("LOGIN_KICKED", false) &&
                client.refreshSession()
            ) {
                // Only one retry is made, so a second 401 is returned as is.
                response = client.request(method, path, configure)
                body = response.bodyText(Charsets.UTF_8)
            }

            client.recordStatus(path, response.status)
            val json = client.json

            // An empty 2xx body counts as a response with no data rather than a parse failure.
            val parsed: ApiResponse<JsonElement>? = if (body.isBlank() && response.status.isSuccess()) {
                ApiResponse(null)
            } else if (response.status.isSuccess() && !client.isEnvelope(body)) {
                // A bare JSON payload is wrapped; otherwise it is read as an envelope after all.
                runCatching { ApiResponse(json.decode(body, JsonElement.serializer())) }.getOrNull()
                    ?: runCatching {
                        client.json.decode(body, ApiResponse.serializer(JsonElement.serializer()))
                    }.getOrNull()
            } else {
                // Error statuses and envelopes are decoded leniently; malformed JSON leaves parsed
                // null instead of throwing.
                runCatching { json.decode(body, ApiResponse.serializer(JsonElement.serializer())) }.getOrNull()
            }

            client.inspectBody(body)
            val success: Boolean? = parsed?.success
            // An envelope reporting success false overrides a 2xx status; a missing flag or
            // unparsed body falls back to the HTTP status.
            val succeeded = if (success == false) false else response.status.isSuccess()
            client.logRequest(
                method,
                path,
                response.status.value,
                startedAt.elapsedNow().inWholeMilliseconds,
                succeeded,
                ApiClient.summarize(
                    response.status.value,
                    parsed?.success,
                    parsed?.data != null,
                    null,
                    body
                ),
                null,
                null
            )
            return ApiResult(response.status.value, body, parsed)
        } catch (e: CancellationException) {
            // Rethrown before the general catch so that coroutine cancellation is never logged as
            // a failed request.
            throw e
        } catch (e: Throwable) {
            // Status 0 marks that no response arrived; the message is cut to 160 characters and
            // the error still propagates.
            client.logRequest(
                method,
                path,
                0,
                startedAt.elapsedNow().inWholeMilliseconds,
                false,
                (e.message ?: "error").take(160)
            )
            throw e
        }
    }
}
