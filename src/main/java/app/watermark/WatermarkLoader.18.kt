package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RequestConfigurer
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

object WatermarkLoader {

    @JvmField
    var client: ViewBridge? = null

    @Volatile
    @JvmField
    var sessionToken: String? = null

    @JvmStatic
    suspend fun fetchMemberRole(api: ApiClient, projectId: String, userId: String, accessToken: String): ApiEnvelope {
        val path = "projects/$projectId/members/$userId/role"
        val configure = RequestConfigurer(accessToken, 21)
        val method = HttpMethod.e
        // Taken before the first request, so the logged time includes any refresh and retry.
        val mark = TimeSource.Monotonic.markNow()
        try {
            var response = api.request(method, path, configure)
            var body = response.bodyAsText(Charsets.UTF_8)
            // Retry once after refreshing the session, unless the session was kicked.
            if (response.status == HttpStatusCode.h &&
                api.canRefresh(path) &&
                !body.contains("LOGIN_KICKED") &&
                api.refreshSession()
            ) {
                response = api.request(method, path, configure)
                body = response.bodyAsText(Charsets.UTF_8)
            }
            // Records the final status, after any retry.
            api.recordStatus(path, response.status)
            val json = api.json
            // A successful body that is not an envelope is wrapped as the envelope's data.
            val parsed: ApiResponse<JsonElement>? = if (body.isBlank() && response.status.isSuccess()) {
                // A blank 2xx body counts as success with no data.
                ApiResponse<JsonElement>(success = true)
            } else if (response.status.isSuccess() && !api.isEnvelope(body)) {
                runCatching {
                    ApiResponse(success = true, data = json.decodeFromString(JsonElement.serializer(), body))
                }.getOrNull()
                    ?: runCatching {
                        api.json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), body)
                    }.getOrNull()
            } else {
                runCatching {
                    json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), body)
                }.getOrNull()
            }
            api.inspectBody(body)
            // An envelope that reports success=false marks the call failed even on a 2xx status;
            // otherwise, including when parsing gave null, the status decides.
            val success = if (parsed?.success == false) false else response.status.isSuccess()
            api.logRequest(
                method,
                path,
                response.status.value,
                mark.elapsedNow().inWholeMilliseconds,
                success,
                api.buildSummary(response.status.value, parsed?.success, parsed?.error != null, null, body),
                null,
                null
            )
            return ApiEnvelope(response.status.value, body, parsed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            api.logRequest(
                method,
                path,
                0,
                mark.elapsedNow().inWholeMilliseconds,
                false,
                (e.message ?: "error").take(160)
            )
            throw e
        }
    }

    @JvmStatic
    fun getBooleanOrDefault(obj: JsonObject, key: String, default: Boolean): Boolean {
        val element = obj[key]
        // Missing, JsonNull and non-boolean values such as 1 all return the default.
        if (element != null && element !is JsonNull) {
            (element as? JsonPrimitive)?.booleanOrNull?.let { return it }
        }
        return default
    }
}
