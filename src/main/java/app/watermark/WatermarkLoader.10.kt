package app.watermark

import app.common.Dispatchers
import app.common.SessionState
import app.common.StringUtils
import app.core.ViewBridge
import app.flow.FlowState
import app.json.JsonElement
import app.model.ApiResponse as ModelResponse
import app.net.UrlBuilder
import app.network.NetworkStatus
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.ApiRequestBuilder
import app.watermark2.AppLog
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {

    var viewBridge: ViewBridge? = null

    @Volatile
    var sessionToken: String? = null

    suspend fun inviteMember2(
        api: ApiClient,
        projectId: String,
        email: String,
        preApproved: String
    ): ApiEnvelope {
        val path = UrlBuilder.join("projects/", projectId, "/members/invite")
        val body = ApiRequestBuilder(email, preApproved, 5)
        val started = Dispatchers.POST
        val startedAt = TimeSource.Monotonic.markNow()
        try {
            var response = api.performRequest(started, path, body)
            var payload = StringUtils.readBody(response, Charsets.UTF_8)
            // On 401, refresh the session once and retry unless the server reported a forced logout
            if (response.status() == SessionState.Unauthorized &&
                api.requiresAuth(path) &&
                !payload.contains("LOGIN_KICKED", ignoreCase = false)
            ) {
                val recovered = api.refreshToken()
                if (recovered) {
                    // Only one retry, with the same method, path and body.
                    response = api.performRequest(started, path, body)
                    payload = StringUtils.readBody(response, Charsets.UTF_8)
                }
            }
            // Runs on the final status, after any retry.
            api.handleUnauthorized(path, response.status())
            val json = api.json
            // A blank body with a success status yields an empty ModelResponse rather than a null
            // decode.
            val data = if (payload.isBlank() && NetworkStatus.isSuccess(response.status())) {
                ModelResponse()
            } else if (NetworkStatus.isSuccess(response.status()) && !api.isSuccess(payload)) {
                runCatching {
                    val inner = json.decode(payload, JsonElement.serializer())
                    ModelResponse(inner)
                }.getOrNull() ?: runCatching {
                    json.decode(payload, ModelResponse.serializer(JsonElement.serializer()))
                }.getOrNull()
            } else {
                runCatching {
                    json.decode(payload, ModelResponse.serializer(JsonElement.serializer()))
                }.getOrNull()
            }
            api.parseResponse(payload)
            // A body reporting success = false overrides a success status; a null data or success
            // falls back to the status.
            val success = if (data?.success == false) false else NetworkStatus.isSuccess(response.status())
            val envelope = ApiEnvelope(
                code = response.status().value,
                rawBody = payload,
                parsed = data
            )
            api.logRequest(
                methodObj = started,
                path = path,
                code = response.status().value,
                latencyMs = startedAt.elapsedNow().inWholeMilliseconds,
                success = success,
                summary = ApiClient.summarizeBody(response.status().value, data?.success, data?.data != null, null, payload),
                error = null,
                bodyPreview = null
            )
            return envelope
        } catch (err: CancellationException) {
            // Rethrown before the Throwable catch so coroutine cancellation propagates and is
            // never logged as a failed request.
            throw err
        } catch (err: Throwable) {
            val latency = startedAt.elapsedNow().inWholeMilliseconds
            // Failures log code 0 and a message cut to 160 characters, then rethrow to the caller.
            api.logRequest(
                methodObj = started,
                path = path,
                code = 0,
                latencyMs = latency,
                success = false,
                summary = (err.message ?: "error").take(160)
            )
            throw err
        }
    }

    fun createFlow(block: suspend FlowState.() -> Unit): FlowState {
        return FlowState().apply {
            nextStep = AppLog.createCoroutineUnintercepted(this, this, block)
        }
    }
}
