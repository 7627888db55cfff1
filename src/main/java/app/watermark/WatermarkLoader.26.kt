package app.watermark

import app.core.ViewBridge
import app.http.IoDispatcher
import app.http.SessionState
import app.model.ApiResponse
import app.model.LinkedProject
import app.network.NetworkStatus
import app.subscription.ApiEnvelope
import app.subscription.ApiRequestLambda
import app.subscription.SubscriptionApi
import app.util.AppUtils
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {
  @JvmField
  var client: ViewBridge? = null
  @JvmField
  @Volatile
  var sessionToken: String? = null

  @JvmStatic
  suspend fun loadProjects(api: SubscriptionApi, map: Map<String, Any?>): ApiEnvelope {
    val request = ApiRequestLambda(10, map)
    val method = IoDispatcher.IO
    // The elapsed time covers the retry as well.
    val mark = TimeSource.Monotonic.markNow()
    val path = "projects"
    try {
      var response = api.performRequest(method, path, request)
      var responseBody = AppUtils.readSource(response, Charsets.UTF_8)
      // Retry once after a successful token refresh, unless the session was kicked
      if (response.status == SessionState.UNAUTHORIZED && api.requiresAuth(path) &&
        !responseBody.contains("LOGIN_KICKED")) {
        if (api.refreshToken()) {
          response = api.performRequest(method, path, request)
          responseBody = AppUtils.readSource(response, Charsets.UTF_8)
        }
      }
      // Runs after any retry, so it sees the final status.
      api.handleUnauthorized(path, response.status)
      val json = api.json
      val apiResponse: ApiResponse<LinkedProject>? =
        if (responseBody.isBlank() && NetworkStatus.isSuccessful(response.status)) {
          // A blank body with a successful status yields an empty response instead of a decode
          // failure.
          ApiResponse(null)
        } else if (NetworkStatus.isSuccessful(response.status) && !api.isSuccess(responseBody)) {
          // A bare project object is wrapped; otherwise fall back to the envelope format
          runCatching { ApiResponse(json.decode(responseBody, LinkedProject.serializer())) }.getOrNull()
            ?: runCatching {
              api.json.decode(responseBody, ApiResponse.serializer(LinkedProject.serializer()))
            }.getOrNull()
        } else {
          runCatching {
            json.decode(responseBody, ApiResponse.serializer(LinkedProject.serializer()))
          }.getOrNull()
        }
      api.recordResponse(responseBody)
      val successful =
        if (apiResponse?.success == false) false else NetworkStatus.isSuccessful(response.status)
      val elapsedMs = mark.elapsedNow().inWholeMilliseconds
      api.logRequest(
        method,
        path,
        response.status.code,
        elapsedMs,
        successful,
        api.describeResponse(
          response.status.code,
          apiResponse?.success,
          apiResponse?.data != null,
          null,
          responseBody,
        ),
        null,
        null,
      )
      // The raw body is returned even when decoding produced null.
      return ApiEnvelope(response.status.code, responseBody, apiResponse)
    } catch (e: CancellationException) {
      // Rethrown before the generic catch so coroutine cancellation is neither logged as a failed
      // request nor swallowed.
      throw e
    } catch (e: Throwable) {
      val elapsedMs = mark.elapsedNow().inWholeMilliseconds
      // Status 0 marks that no response was obtained; the message is capped at 160 characters.
      api.logRequest(method, path, 0, elapsedMs, false, (e.message ?: "error").take(160))
      throw e
    }
  }
}
