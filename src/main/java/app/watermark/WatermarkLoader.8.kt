package app.watermark

import app.core.ViewBridge
import app.model.ApiResponse
import app.model.Project
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.ApiRouteConfigurator
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlin.time.TimeSource

abstract class WatermarkLoader {

    companion object {
        lateinit var client: ViewBridge
        @Volatile lateinit var sessionToken: String

        @JvmStatic
        suspend fun loadProjects(client: ApiClient): ApiEnvelope {
            val route = "projects"
            val options = ApiRouteConfigurator(26)
            val dispatcher = HttpMethod.Get
            val start = TimeSource.Monotonic.markNow()
            try {
                var response = client.performRequest(dispatcher, route, options)
                var body = response.bodyAsText(Charsets.UTF_8)
                // Retry once after refreshing the session, unless the server reports the login was kicked
                if (response.status == HttpStatusCode.Unauthorized && client.requiresAuth(route) && !body.contains("LOGIN_KICKED", false)) {
                    if (client.refreshToken()) {
                        response = client.performRequest(dispatcher, route, options)
                        body = response.bodyAsText(Charsets.UTF_8)
                    }
                }
                var root: ApiResponse<List<Project>>? = null
                // Recorded after any retry, so the status is the final response's.
                client.recordStatus(route, response.status)
                val json = client.json
                // An empty 2xx body counts as success with no data, since decoding a blank string
                // would fail.
                if (body.isBlank() && response.status.isSuccess()) {
                    root = ApiResponse(success = true)
                } else if (response.status.isSuccess() && !client.looksLikeEnvelope(body)) {
                    // A bare list is accepted first, then the wrapped form
                    root = runCatching { ApiResponse(success = true, data = json.decodeFromString(ListSerializer(Project.serializer()), body)) }
                        .getOrNull()
                        ?: runCatching { client.json.decodeFromString(ApiResponse.serializer(ListSerializer(Project.serializer())), body) }
                            .getOrNull()
                } else {
                    // Error bodies and envelope-shaped bodies may not parse; that yields a null
                    // root rather than an exception.
                    root = runCatching {
                        json.decodeFromString(ApiResponse.serializer(ListSerializer(Project.serializer())), body)
                    }.getOrNull()
                }
                client.inspectBody(body)
                // A decoded envelope with success = false overrides a 2xx status; when nothing
                // decoded, the HTTP status alone decides.
                val success = if (root?.success == false) false else response.status.isSuccess()
                val statusCode = response.status.value
                val duration = start.elapsedNow().inWholeMilliseconds
                val data = root?.data
                client.logRequest(
                    dispatcher = dispatcher,
                    route = route,
                    statusCode = statusCode,
                    durationMillis = duration,
                    success = success,
                    bodySummary = ApiClient.summarizeBody(
                        statusCode = statusCode,
                        success = root?.success,
                        hasData = data != null,
                        hasError = null,
                        responseBody = body,
                    ),
                    null,
                    null,
                )
                return ApiEnvelope(response.status.value, body, root)
            } catch (e: CancellationException) {
                // Must stay ahead of the Throwable catch, or coroutine cancellation would be
                // logged as a failed request.
                throw e
            } catch (e: Throwable) {
                val duration = start.elapsedNow().inWholeMilliseconds
                // No response exists here, so status 0 is logged, with the message cut to 160
                // characters, before rethrowing.
                client.logRequest(dispatcher, route, 0, duration, false, (e.message ?: "error").take(160))
                throw e
            }
        }

        @JvmStatic
        fun getIntField(obj: JsonObject, key: String): Int? {
            val el = obj[key]
            // A missing key and an explicit JSON null both give null.
            if (el == null || el is JsonNull) return null
            val primitive = el as? JsonPrimitive ?: return null
            // Accepts both 42 and "42"; values like "4.5" or "abc" give null.
            return primitive.intOrNull
                ?: primitive.contentOrNull?.toIntOrNull()
        }
    }


}
