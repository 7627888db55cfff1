package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.model.ProjectPersonalWatermark
import app.model.ProjectPersonalWatermarkUpsertRequest
import app.network.NetworkStatus
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {

    @JvmField var viewBridge: ViewBridge? = null
    @JvmField @Volatile var sharedText: String? = null

    @JvmStatic
    suspend fun loadWatermarks(
        client: ApiClient,
        projectId: String,
        request: ProjectPersonalWatermarkUpsertRequest
    ): ApiEnvelope<ApiResponse<ProjectPersonalWatermark>> {
        val path = "projects/$projectId/watermarks/mine"
        // The same builder is reused on retry so the identical body is sent again.
        val builder: HttpRequestBuilder.() -> Unit = { setBody(request) }
        val method = HttpMethod.Put
        // Taken before the first attempt, so the logged duration includes any token refresh and
        // retry.
        val mark = TimeSource.Monotonic.markNow()
        return try {
            var response = client.performRequest(method, path, builder)
            var body = response.bodyAsText()
            // 401 且该路径允许刷新、未被踢下线时，刷新令牌后重试一次
            if (response.status == HttpStatusCode.Unauthorized && ApiClient.isRefreshable(path) && !body.contains("LOGIN_KICKED")) {
                if (client.refreshToken()) {
                    response = client.performRequest(method, path, builder)
                    body = response.bodyAsText()
                }
            }
            // Sees only the final status, after the one retry.
            client.handleUnauthorized(path, response.status)
            val json = client.json
            val obj: ApiResponse<ProjectPersonalWatermark>? = when {
                // A blank 2xx body counts as success with no data, since there is nothing to
                // parse.
                body.isBlank() && NetworkStatus.isSuccess(response.status) -> ApiResponse(success = true)
                // 成功且不是信封格式时先按裸水印解析，失败再按信封解析
                NetworkStatus.isSuccess(response.status) && !client.looksLikeEnvelope(body) ->
                    runCatching {
                        ApiResponse(success = true, data = json.decodeFromString(ProjectPersonalWatermark.serializer(), body))
                    }.getOrNull()
                        ?: runCatching {
                            client.json.decodeFromString(ApiResponse.serializer(ProjectPersonalWatermark.serializer()), body)
                        }.getOrNull()
                else -> runCatching {
                    json.decodeFromString(ApiResponse.serializer(ProjectPersonalWatermark.serializer()), body)
                }.getOrNull()
            }
            client.inspectBody(body)
            // A parsed body reporting success = false marks the call failed even on a 2xx status;
            // an unparsable body leaves the status to decide.
            val ok = if (obj?.success == false) false else NetworkStatus.isSuccess(response.status)
            val code = response.status.value
            val durationMs = mark.elapsedNow().inWholeMilliseconds
            client.logRequest(
                method,
                path,
                code,
                durationMs,
                ok,
                ApiClient.summarizeBody(response.status.value, obj?.success, obj?.data != null, null, body),
                null,
                null
            )
            ApiEnvelope(response.status.value, body, obj)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch so a cancelled coroutine is not
            // logged as a failed request.
            throw e
        } catch (e: Throwable) {
            val durationMs = mark.elapsedNow().inWholeMilliseconds
            val message = e.message
            // Status 0 marks that no response arrived; the message is capped at 160 characters.
            client.logRequest(method, path, 0, durationMs, false, (message ?: "error").take(160))
            throw e
        }
    }

}
