package app.watermark

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import app.model.ApiResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.FormFileBuilder
import ee.o_2
import app.util.responseBody
import hd.StringUtils
import hd.TextCharsets
import id.Clock2
import id.a_2
import id.e_2
import kotlinx.coroutines.CancellationException
import ne.NetworkStatus
import tb.ServerResponse
import app.core.ViewBridge
import wb.IoDispatcher
import wb.SessionState

abstract class WatermarkLoader {

    companion object {

        var bridge: ViewBridge? = null

        @Volatile
        var currentValue: String? = null

        suspend fun fetchWatermarkLogo(
            client: ApiClient,
            projectId: String,
            configId: String,
            fileName: String,
            contentType: String,
            bytes: ByteArray
        ): ApiEnvelope {
            val endpoint = "projects/$projectId/watermarks/$configId/logo"
            val formData = FormFileBuilder(
                bytes,
                contentType,
                fileName
            )
            val method = IoDispatcher.UPLOAD
            val started = Clock2.now()
            try {
                var response: ServerResponse = client.performRequest(method, endpoint, formData)
                var responseText = response.responseBody(TextCharsets.DEFAULT)
                // A rejected session is retried once after a token refresh, unless the user was kicked out
                if (response.status() == SessionState.UNAUTHORIZED && ApiClient.canRefresh(endpoint) &&
                    !StringUtils.contains(responseText, "LOGIN_KICKED", false)
                ) {
                    if (client.refreshToken()) {
                        // The retry sends the same method, endpoint and form data; if the refresh
                        // fails, the first response is kept.
                        response = client.performRequest(method, endpoint, formData)
                        responseText = response.responseBody(TextCharsets.DEFAULT)
                    }
                }
                // Runs after any retry, so it sees the final status.
                client.handleUnauthorized(endpoint, response.status())
                // A successful body that is no envelope is wrapped as the envelope's payload
                val parsed: ApiResponse<o_2>? =
                    if (StringUtils.isBlank(responseText) && NetworkStatus.isSuccess(response.status())) {
                        // A blank body on success still yields an envelope, so parsed is not null
                        // and success follows the status.
                        ApiResponse(null)
                    } else if (NetworkStatus.isSuccess(response.status()) && !client.isEnvelope(responseText)) {
                        // The bare payload is tried first and the full envelope second; if both
                        // fail to decode, parsed is null.
                        runCatching { ApiResponse(client.json.decode(responseText, o_2.serializer())) }.getOrNull()
                            ?: runCatching {
                                client.json.decode(responseText, ApiResponse.serializer(o_2.serializer()))
                            }.getOrNull()
                    } else {
                        runCatching {
                            client.json.decode(responseText, ApiResponse.serializer(o_2.serializer()))
                        }.getOrNull()
                    }
                client.parseResponse(responseText)
                val success =
                    if (parsed?.success == false) false else NetworkStatus.isSuccess(response.status())
                val durationMs = a_2.c(e_2.a(started))
                client.logRequest(
                    method,
                    endpoint,
                    response.status().code,
                    durationMs,
                    success,
                    ApiClient.describeResult(
                        response.status().code,
                        parsed?.success,
                        parsed?.data != null,
                        null,
                        responseText
                    ),
                    null,
                    null
                )
                return ApiEnvelope(
                    response.status().code,
                    responseText,
                    parsed
                )
            } catch (exception: CancellationException) {
                // Rethrown before the generic catch so coroutine cancellation propagates and is
                // never logged as a failed request.
                throw exception
            } catch (throwable: Throwable) {
                val durationMs = a_2.c(e_2.a(started))
                client.logRequest(
                    method,
                    endpoint,
                    0,
                    durationMs,
                    false,
                    StringUtils.truncate(160, throwable.message ?: "error")
                )
                // Logged with code 0, since no status exists, and the message cut to 160
                // characters, then rethrown to the caller.
                throw throwable
            }
        }

        /**
         * neverEqualPolicy makes every write of Unit count as a change, so readers are notified
         * each time.
         */
        fun createLogoState(): MutableState<Any> =
            mutableStateOf(Unit, neverEqualPolicy())

    }
}
