package app.watermark

import app.channel.ArgumentMap
import app.core.ViewBridge
import app.gesture.TextEditingState
import app.http.RequestMethod
import app.http.ResponseStatus
import app.http.body.bodyText
import app.http.status.isSuccess
import app.model.ApiResponse
import app.model.ProjectWatermark
import app.model.ProjectWatermarkCreateRequest
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.textlimit.Rect
import kotlinx.coroutines.CancellationException
import kotlin.time.TimeSource

abstract class WatermarkLoader {

    companion object {

        @Volatile
        @JvmField
        var sessionToken: String? = null

        @JvmField
        var client: ViewBridge? = null

        /**
         * プロジェクトのウォーターマークAPIを呼び出し、レスポンスを解析して返す。
         */
        @JvmStatic
        suspend fun loadWatermarks(
            apiClient: ApiClient,
            projectId: String,
            request: ProjectWatermarkCreateRequest
        ): ApiEnvelope {
            val url = "projects/$projectId/watermarks"
            // The lambda ignores its argument and always returns the same request, so a retry
            // sends the same body as the first call.
            val requestBody: (Any?) -> Any = { request }
            val method = RequestMethod.POST
            val startedAt = TimeSource.Monotonic.markNow()
            try {
                var response = apiClient.request(method, url, requestBody)
                var body = response.bodyText(Charsets.UTF_8)
                // 認証切れの場合はセッションを更新して一度だけ再試行する
                if (response.status == ResponseStatus.UNAUTHORIZED &&
                    apiClient.canRefreshFor(url) &&
                    !body.contains("LOGIN_KICKED", false)
                ) {
                    // Refresh runs at most once. If it fails, the original 401 response is what
                    // gets recorded, parsed and returned.
                    if (apiClient.refreshSession()) {
                        response = apiClient.request(method, url, requestBody)
                        body = response.bodyText(Charsets.UTF_8)
                    }
                }
                apiClient.recordStatus(url, response.status)
                val json = apiClient.json
                // 本文がデータ単体の場合とエンベロープ形式の場合の両方を試す
                val parsed: ApiResponse<ProjectWatermark>? =
                    if (body.isBlank() && response.status.isSuccess()) {
                        // A blank 2xx body counts as success with no data.
                        ApiResponse(true)
                    } else if (response.status.isSuccess() && !apiClient.isEnvelope(body)) {
                        // A successful body that is not an envelope is decoded first as a bare
                        // ProjectWatermark, then as an envelope. Decode failures give null instead
                        // of throwing.
                        runCatching {
                            ApiResponse(true, json.decode(body, ProjectWatermark.serializer()))
                        }.getOrNull()
                            ?: runCatching {
                                apiClient.json.decode(body, ApiResponse.serializer(ProjectWatermark.serializer()))
                            }.getOrNull()
                    } else {
                        runCatching {
                            json.decode(body, ApiResponse.serializer(ProjectWatermark.serializer()))
                        }.getOrNull()
                    }
                apiClient.inspectBody(body)
                val success = parsed?.success
                // An explicit success=false in the body overrides a 2xx status. When success is
                // absent or nothing parsed, the HTTP status decides.
                val ok = if (success == false) false else response.status.isSuccess()
                val durationMs = startedAt.elapsedNow().inWholeMilliseconds
                apiClient.logRequest(
                    method,
                    url,
                    response.status.value,
                    durationMs,
                    ok,
                    ApiClient.describeResult(
                        response.status.value,
                        parsed?.success,
                        parsed?.data != null,
                        null,
                        body
                    ),
                    null,
                    null
                )
                return ApiEnvelope(statusCode = response.status.value, rawBody = body, data = parsed)
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the generic handler, so it is neither logged as
                // a failed request nor swallowed.
                throw e
            } catch (e: Throwable) {
                val durationMs = startedAt.elapsedNow().inWholeMilliseconds
                // Status 0 marks that no response was received. The message is capped at 160
                // characters.
                apiClient.logRequest(method, url, 0, durationMs, false, (e.message ?: "error").take(160))
                throw e
            }
        }

        @JvmStatic
        fun editingState(arguments: ArgumentMap?): TextEditingState {
            val source = arguments ?: ArgumentMap()
            val map = source.values
            val text = source.getString("text", "")
            // Without selectionStart the caret sits at the end of the text. Without selectionEnd
            // the selection collapses onto selectionStart.
            val selectionStart =
                if (map.containsKey("selectionStart")) source.getInt(0, "selectionStart") else text.length
            val selectionEnd =
                if (map.containsKey("selectionEnd")) source.getInt(0, "selectionEnd") else selectionStart
            // -1 marks that there is no composition range.
            val compositionStart =
                if (map.containsKey("compositionStart")) source.getInt(0, "compositionStart") else -1
            val compositionEnd =
                if (map.containsKey("compositionEnd")) source.getInt(0, "compositionEnd") else -1
            val length: Int? = if (map.containsKey("length")) source.getInt(0, "length") else null
            return TextEditingState(
                text,
                selectionStart,
                selectionEnd,
                compositionStart,
                compositionEnd,
                length
            ).normalized()
        }

        @JvmStatic
        fun rect(value: String): Rect {
            if (value.isEmpty()) {
                return Rect.EMPTY
            }
            // Splits on single spaces, so "0 0 10 20" gives four floats. Parts past the fourth are
            // ignored, and a doubled space yields an empty part that makes toFloat throw.
            val parts = value.split(" ")
            if (parts.size < 4) {
                return Rect.EMPTY
            }
            return Rect(
                parts[0].toFloat(),
                parts[1].toFloat(),
                parts[2].toFloat(),
                parts[3].toFloat()
            )
        }
    }

}
