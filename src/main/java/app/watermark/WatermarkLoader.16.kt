package app.watermark

import app.subscription.ApiClient
import api.ApiResult
import codec.Codec
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonElement
import app.subscription.ApiEnvelope
import registry.TypeRegistry
import state.Store
import kotlin.reflect.KType
import kotlin.time.TimeSource

abstract class WatermarkLoader {

    companion object {

        @JvmField
        var sharedStore: Store? = null

        @Volatile
        @JvmField
        var cachedValue: String? = null

        @JvmStatic
        suspend fun acceptCreatorTransfer(client: ApiClient, transferId: String): ApiResult {
            val path = "projects/creator-transfers/$transferId/accept"
            val configureRequest: HttpRequestBuilder.() -> Unit = {}
            val method = HttpMethod.Post
            val started = TimeSource.Monotonic.markNow()
            try {
                var response = client.request(method, path, configureRequest)
                var body = response.bodyAsText(Charsets.UTF_8)
                // 未授权且路径允许刷新、未被踢下线时，刷新会话成功后重试一次
                if (response.status == HttpStatusCode.Unauthorized &&
                    ApiClient.isRefreshablePath(path) &&
                    !body.contains("LOGIN_KICKED") &&
                    client.refreshSession()
                ) {
                    // If this retry is also unauthorized, its response is kept as is, with no
                    // further refresh.
                    response = client.request(method, path, configureRequest)
                    body = response.bodyAsText(Charsets.UTF_8)
                }

                // Only the final response's status is recorded, so a refreshed retry replaces the
                // first 401.
                client.recordStatus(path, response.status)
                val json = client.json
                // 成功的空响应直接视为无数据；成功且非错误内容时先按原始 JSON 解析，再按信封解析
                val envelope: ApiEnvelope<JsonElement>? =
                    if (body.isBlank() && response.status.isSuccess()) {
                        ApiEnvelope(null)
                    } else if (response.status.isSuccess() && !client.looksLikeErrorBody(body)) {
                        runCatching {
                            // The envelope decode below runs only when this raw JSON parse throws.
                            ApiEnvelope(json.decodeFromString(JsonElement.serializer(), body), true)
                        }.getOrNull() ?: runCatching {
                            client.json.decodeFromString(
                                ApiEnvelope.serializer(JsonElement.serializer()),
                                body
                            )
                        }.getOrNull()
                    } else {
                        // A non-2xx body that is not a valid envelope yields a null envelope, not
                        // an exception.
                        runCatching {
                            json.decodeFromString(ApiEnvelope.serializer(JsonElement.serializer()), body)
                        }.getOrNull()
                    }

                client.inspectBody(body)
                val envelopeSuccess = envelope?.success
                // An envelope that reports success false overrides a 2xx status. With no envelope,
                // or no success flag, the HTTP status alone decides.
                val succeeded = if (envelopeSuccess == false) false else response.status.isSuccess()
                val statusCode = response.status.value
                val elapsedMs = started.elapsedNow().inWholeMilliseconds
                client.logRequest(
                    method,
                    path,
                    statusCode,
                    elapsedMs,
                    succeeded,
                    ApiClient.describeResponse(
                        response.status.value,
                        envelope?.success,
                        envelope?.data != null,
                        null,
                        body
                    ),
                    null,
                    null
                )
                return ApiResult(response.status.value, body, envelope)
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the generic handler so it is never logged as a
                // request failure.
                throw e
            } catch (e: Throwable) {
                val elapsedMs = started.elapsedNow().inWholeMilliseconds
                // Failures with no response are logged with status 0 and a message capped at 160
                // characters, then rethrown to the caller.
                client.logRequest(method, path, 0, elapsedMs, false, (e.message ?: "error").take(160))
                throw e
            }
        }

        @JvmStatic
        fun TypeRegistry.resolveForType(type: KType): Codec = TypeResolver.resolve(this, type, false)
    }
}
