package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.subscription.ApiEnvelope
import app.subscription.InviteMemberRequestDto
import app.subscription.SubscriptionApi
import app.util.bodyAsText
import io.fs.JsonElement
import ne.isSuccess
import wb.RequestMethod
import wb.SessionState
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {
    var viewBridge: ViewBridge? = null

    @Volatile
    var latestValue: String? = null

    /**
     * Sends a member invitation for the given project, retrying once after a token refresh
     * when the session was rejected, and logs the outcome of the call.
     */
    suspend fun inviteMember(
        client: SubscriptionApi,
        projectId: String,
        email: String,
        role: String,
    ): ApiEnvelope {
        val path = "projects/$projectId/members/invite"
        val request = InviteMemberRequestDto(email, role)
        val method = RequestMethod.Post
        val started = TimeSource.Monotonic.markNow()
        try {
            var response = client.request(method, path, request)
            var raw = response.bodyAsText(Charsets.UTF_8)
            // A rejected session is refreshed and the request sent again, unless the user was kicked out.
            if (response.status == SessionState.Unauthorized &&
                client.requiresAuth(path) &&
                !raw.contains("LOGIN_KICKED") &&
                client.refreshToken()
            ) {
                // Only one retry is made, and its response replaces the first even if it is still
                // unauthorized.
                response = client.request(method, path, request)
                raw = response.bodyAsText(Charsets.UTF_8)
            }
            client.handleStatus(path, response.status)
            val json = client.json
            // An empty success response counts as success with no data.
            val body: ApiResponse<JsonElement>? = if (raw.isBlank() && response.status.isSuccess()) {
                ApiResponse(success = true)
            } else if (response.status.isSuccess() && !client.isEnvelope(raw)) {
                // A plain payload is wrapped first; if that fails it is read as an envelope.
                runCatching {
                    ApiResponse(success = true, data = json.decodeFromString(raw, JsonElement.serializer()))
                }.getOrNull()
                    ?: runCatching {
                        client.json.decodeFromString(raw, ApiResponse.serializer(JsonElement.serializer()))
                    }.getOrNull()
            } else {
                // A decode failure yields a null body instead of throwing, so the raw text is
                // still returned.
                runCatching {
                    json.decodeFromString(raw, ApiResponse.serializer(JsonElement.serializer()))
                }.getOrNull()
            }
            client.inspectBody(raw)
            // A body that reports success = false marks the call failed even on a success status;
            // when no body could be parsed, the status alone decides.
            val requestSuccess = if (body?.success == false) false else response.status.isSuccess()
            client.logRequest(
                method,
                path,
                response.status.value,
                started.elapsedNow().inWholeMilliseconds,
                requestSuccess,
                client.describeResponse(response.status.value, body?.success, body?.data != null, null, raw),
                null,
                null,
            )
            return ApiEnvelope(response.status.value, raw, body)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch so a cancelled coroutine is not
            // logged as a failed request.
            throw e
        } catch (e: Throwable) {
            val elapsed = started.elapsedNow().inWholeMilliseconds
            // Failures are logged with status 0 and the message cut to 160 characters.
            client.logRequest(method, path, 0, elapsed, false, (e.message ?: "error").take(160))
            throw e
        }
    }
}
