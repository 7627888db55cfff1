package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.model.LinkedProject
import app.subscription.ApiEnvelope
import app.subscription.ApiRequestLambda
import app.subscription.SubscriptionApi
import http.IoDispatcher
import http.SessionState
import httpclient.readSource
import java.util.concurrent.CancellationException
import network.NetworkStatus
import text.Dispatchers
import text.StringUtils
import timing.Clock
import timing.Clock2
import timing.Duration

object WatermarkLoader {

    @JvmField
    var client: ViewBridge? = null

    @Volatile
    @JvmField
    var sessionToken: String? = null

    /**
     * Fetches the state of project [projectId]. If the first request is unauthorized, the
     * session is refreshed and the request is sent once more. The reply is decoded and every
     * request, failed or not, is logged with its duration.
     */
    suspend fun fetchProjectState(api: SubscriptionApi, projectId: String, fields: Map<String, Any?>): ApiEnvelope {
        val path = "projects/$projectId"
        val request = ApiRequestLambda(11, fields)
        // Timing starts before the first attempt, so the logged duration includes any refresh and
        // retry.
        val startedAt = Clock.now()
        return try {
            var statusAndBody = api.performRequest(IoDispatcher.IO, path, request)
            var text = statusAndBody.readSource(Dispatchers.IO)
            // The token refresh is checked last, so it runs only for an unauthorized reply on an
            // auth-requiring path whose body lacks "LOGIN_KICKED"; the request is retried at most
            // once.
            val unauthorized = statusAndBody.status == SessionState.UNAUTHORIZED &&
                api.requiresAuth(path) &&

                !text.contains("LOGIN_KICKED") &&
                api.refreshToken()
            if (unauthorized) {
                statusAndBody = api.performRequest(IoDispatcher.IO, path, request)
                text = statusAndBody.readSource(Dispatchers.IO)
            }
            api.handleUnauthorized(path, statusAndBody.status)
            // Accept an empty body, a bare project, or the {success,data} envelope.
            val updateResponse = when {

                text.isBlank() && NetworkStatus.isSuccess(statusAndBody.status) -> ApiResponse<LinkedProject?>(data = null)
                // Decoding tries a bare project first, then the envelope; decode errors give null
                // instead of throwing.
                NetworkStatus.isSuccess(statusAndBody.status) && !api.isSuccess(text) -> runCatching {
                    ApiResponse(data = api.json.decode(text, LinkedProject.serializer()))
                }.getOrNull() ?: runCatching {
                    api.json.decode(text, ApiResponse.serializer(LinkedProject.serializer()))
                }.getOrNull()
                else -> runCatching {
                    api.json.decode(text, ApiResponse.serializer(LinkedProject.serializer()))
                }.getOrNull()
            }
            api.parseResponse(text)
            // An envelope with success=false marks the request failed even on a success status;
            // with no decoded response, the status alone decides.
            val ok = if (updateResponse?.success == false) false else NetworkStatus.isSuccess(statusAndBody.status)
            api.logRequest(IoDispatcher.IO, path, statusAndBody.status.code, Duration.toMillis(Clock2.elapsedSince(startedAt)), ok=ok, bodySample=api.summarizeBody(statusAndBody.status.code, updateResponse?.success, updateResponse?.data != null, null, text), errorTag=null, errorMessage=null)
            ApiEnvelope(statusAndBody.status.code, text, updateResponse)
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            // Code 0 marks a request that threw before any reply; the message is cut to 160
            // characters.
            api.logRequest(IoDispatcher.IO, path, 0, Duration.toMillis(Clock2.elapsedSince(startedAt)), ok=false, bodySample=StringUtils.truncate(160, t.message ?: "error"))
            throw t
        }
    }
}
