package app.watermark

import app.model.ApiResponse
import app.model.MemberActivityItem
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.builtins.ListSerializer
import app.core.AppContext
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

@JvmField
var appContext: AppContext? = null

@JvmField
@Volatile
var sessionToken: String? = null

// Requests the member activity of a project, retries once after a token refresh,
// parses the body and logs the outcome of the call.
suspend fun fetchMemberActivity2(apiClient: ApiClient, projectId: String): ApiEnvelope<List<MemberActivityItem>> {
    val path = "projects/$projectId/member-activity"
    val configure: HttpRequestBuilder.() -> Unit = {}
    val method = HttpMethod.Get
    // The mark is taken before the first attempt, so the logged duration includes the token
    // refresh and the retry.
    val mark = TimeSource.Monotonic.markNow()
    try {
        var response = apiClient.request(method, path, configure)
        var text = response.bodyAsText(Charsets.UTF_8)
        if (response.status == HttpStatusCode.Unauthorized && apiClient.requiresAuth(path)) {
            // A kicked session is not retried.
            if (!text.contains("LOGIN_KICKED", false)) {
                val refreshed = apiClient.refreshToken()
                if (refreshed) {
                    response = apiClient.request(method, path, configure)
                    text = response.bodyAsText(Charsets.UTF_8)
                }
            }
        }
        // Only the final status is reported, so a 401 that a retry resolved is never passed on.
        apiClient.onResponseStatus(path, response.status)
        val json = apiClient.json
        // A blank 2xx body gives an empty response instead of null data.
        val data = if (text.isBlank() && response.status.isSuccess()) {
            ApiResponse<List<MemberActivityItem>>()
        } else if (response.status.isSuccess() && !apiClient.isSuccessJson(text)) {
            // A bare list is wrapped; if that fails the body is read as a full response.
            runCatching {
                ApiResponse(data = json.decodeFromString(ListSerializer(MemberActivityItem.serializer()), text))
            }.getOrNull()
                ?: runCatching {
                    apiClient.json.decodeFromString(
                        ApiResponse.serializer(ListSerializer(MemberActivityItem.serializer())),
                        text
                    )
                }.getOrNull()
        } else {
            // Parse failures leave data null rather than throwing.
            runCatching {
                json.decodeFromString(
                    ApiResponse.serializer(ListSerializer(MemberActivityItem.serializer())),
                    text
                )
            }.getOrNull()
        }
        apiClient.processResponseBody(text)
        val success = data?.success
        // An explicit false success flag in the body overrides a 2xx status; when the flag is
        // absent or data is null, the HTTP status decides.
        val succeeded = if (success == false) false else response.status.isSuccess()
        apiClient.logRequest(
            method,
            path,
            response.status.value,
            mark.elapsedNow().inWholeMilliseconds,
            succeeded,
            ApiClient.buildSummary(response.status.value, data?.success, data?.error != null, null, text),
            null,
            null
        )
        return ApiEnvelope(response.status.value, text, data)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general handler so a cancelled call is not logged as
        // a failed request.
        throw e
    } catch (e: Throwable) {
        // Status 0 marks that no response was received.
        apiClient.logRequest(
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
