@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.watermark

import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusStateImpl.Active
import androidx.compose.ui.focus.FocusStateImpl.ActiveParent
import androidx.compose.ui.focus.FocusStateImpl.Captured
import androidx.compose.ui.focus.FocusStateImpl.Inactive
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.dispatchForKind
import androidx.compose.ui.node.visitChildren
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import model.ApiResponse
import app.model.ProjectWatermark
import app.subscription.ApiEnvelope
import subscription.SubscriptionApi
import app.core.k
import kotlin.time.TimeSource

object WatermarkLoader {
    var nodeInstance: k? = null

    @Volatile
    var sessionToken: String? = null

    suspend fun loadWatermark(
        api: SubscriptionApi,
        projectId: String
    ): ApiEnvelope {
        val path = "projects/$projectId/watermarks/default"
        val configure: HttpRequestBuilder.() -> Unit = {}
        val method = HttpMethod.Get
        // The mark is taken before the first attempt, so the logged time includes any refresh and
        // retry.
        val mark = TimeSource.Monotonic.markNow()
        try {
            var response = api.request(method, path, configure)
            var body = response.bodyAsText(Charsets.UTF_8)
            // An unauthorized answer on an authenticated path is retried once after the session
            // was refreshed, unless the server reports that the login was kicked.
            if (response.status == HttpStatusCode.Unauthorized &&
                api.requiresAuth(path) &&
                !body.contains("LOGIN_KICKED") &&
                api.refreshSession()
            ) {
                response = api.request(method, path, configure)
                body = response.bodyAsText(Charsets.UTF_8)
            }
            // This records the final status, which is the retried one if a retry happened.
            api.recordStatus(path, response.status)
            val json = api.json
            val parsed: ApiResponse<ProjectWatermark>? = when {
                // An empty successful body gives a response with null data rather than a parse
                // failure.
                body.isBlank() && response.status.isSuccess() -> ApiResponse<ProjectWatermark>(null)
                // A successful body without the envelope is decoded as a bare watermark and
                // wrapped with success true. If that fails, it is decoded as an envelope.
                response.status.isSuccess() && !api.isWrapped(body) ->
                    runCatching {
                        ApiResponse(json.decodeFromString(ProjectWatermark.serializer(), body), true)
                    }.getOrNull()
                        ?: runCatching {
                            api.json.decodeFromString(ApiResponse.serializer(ProjectWatermark.serializer()), body)
                        }.getOrNull()
                else -> runCatching {
                    json.decodeFromString(ApiResponse.serializer(ProjectWatermark.serializer()), body)
                }.getOrNull()
            }
            api.inspectBody(body)
            // A parsed body whose success is false overrides a 2xx status. When parsing failed,
            // the HTTP status alone decides.
            val success = if (parsed?.success == false) false else response.status.isSuccess()
            api.logRequest(
                method,
                path,
                response.status.value,
                mark.elapsedNow().inWholeMilliseconds,
                success,
                SubscriptionApi.describeResponse(
                    response.status.value,
                    parsed?.success,
                    parsed?.data != null,
                    null,
                    body
                ),
                null,
                null
            )
            // The raw body is returned even when parsing gave null.
            return ApiEnvelope(response.status.value, body, parsed)
        } catch (e: CancellationException) {
            // Cancellation must be rethrown before the general Throwable clause, or a cancelled
            // load would be logged as a failed request.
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

    internal fun FocusEventModifierNode.focusStateOf(): FocusStateImpl {
        // The node itself may be, or delegate to, a focus target.
        node.dispatchForKind(Nodes.FocusTarget) { target ->
            when (val state = target.focusState) {
                Active, ActiveParent, Captured -> return state
                Inactive -> Unit
            }
        }
        // Otherwise the first child target that is not inactive decides the state.
        visitChildren(Nodes.FocusTarget) { target ->
            when (val state = target.focusState) {
                Active, ActiveParent, Captured -> return state
                Inactive -> Unit
            }
        }
        // No focus target on the node or its children is focused.
        return Inactive
    }
}
