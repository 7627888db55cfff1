package app.watermark

import android.content.ComponentName
import android.content.Context
import android.os.Build
import app.core.ViewBridge
import app.model.ApiResponse
import app.model.CreatorTransferPending
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.RequestConfigurator
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {
    @JvmField
    var lastSyncTime: Long = -1L

    @JvmField
    var client: ViewBridge? = null

    @Volatile
    @JvmField
    var sessionToken: String? = null

    @Volatile
    @JvmField
    var cachedName: String? = null

    @JvmStatic
    fun getParentActivityName(
        context: Context,
        name: ComponentName
    ): String? {
        val flags = if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
        val info = context.packageManager
            .getActivityInfo(name, flags)
        info.parentActivityName?.let { return it }
        val metaData = info.metaData ?: return null
        val ref = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
        // A leading '.' marks a name relative to the app package, so ".Main" becomes the package
        // name followed by ".Main".
        return when (ref[0]) {
            '.' -> context.packageName + ref
            else -> ref
        }
    }

    @JvmStatic
    suspend fun fetchPendingTransfer(
        client: ApiClient,
        projectId: String
    ): ApiEnvelope<ApiResponse<CreatorTransferPending>> {
        val u = "projects/$projectId/creator-transfer/pending"
        val cfg = RequestConfigurator(5)
        val method = HttpMethod.Get
        // Timing uses a monotonic mark, so wall-clock changes don't skew it; the logged duration
        // includes any refresh and retry.
        val startMark = TimeSource.Monotonic.markNow()
        try {
            var resp = client.performRequest(method, u, cfg)
            var rawBody = resp.bodyAsText(Charsets.UTF_8)
            // On 401, refresh the session once and repeat the request unless the login was kicked
            if (resp.status == HttpStatusCode.Unauthorized
                && client.isRefreshable(u)
                && !rawBody.contains("LOGIN_KICKED")
            ) {
                // If the refresh fails, the original 401 response is kept and flows on as the
                // result.
                val refreshed = client.refreshSession()
                if (refreshed) {
                    resp = client.performRequest(method, u, cfg)
                    rawBody = resp.bodyAsText(Charsets.UTF_8)
                }
            }
            // Records the final status, i.e. the retried one when a retry happened.
            client.recordStatus(u, resp.status)
            val json = client.json
            // A blank body on a 2xx status counts as success with no data.
            val parsedResult = if (rawBody.isBlank() && resp.status.isSuccess()) {
                ApiResponse<CreatorTransferPending>(success = true)
            } else if (resp.status.isSuccess() && !client.isEnvelope(rawBody)) {
                // Bare payload: wrap it, else fall back to the envelope format
                runCatching {
                    ApiResponse(
                        success = true,
                        data = json.decode(rawBody, CreatorTransferPending.serializer())
                    )
                }.getOrNull() ?: runCatching {
                    client.json.decode(rawBody, ApiResponse.serializer(CreatorTransferPending.serializer()))
                }.getOrNull()
            } else {
                runCatching {
                    json.decode(rawBody, ApiResponse.serializer(CreatorTransferPending.serializer()))
                }.getOrNull()
            }
            client.inspectBody(rawBody)
            // A body that fails to parse on a 2xx status still counts as ok; only an explicit
            // success=false or a non-2xx status fails.
            val ok = parsedResult?.success != false && resp.status.isSuccess()
            client.logRequest(
                method,
                u,
                resp.status.value,
                startMark.elapsedNow().inWholeMilliseconds,
                ok,
                ApiClient.summarizeBody(
                    resp.status.value,
                    parsedResult?.success,
                    parsedResult?.data != null,
                    null,
                    rawBody
                ),
                null,
                null
            )
            // The raw body is returned even when parsing gave null.
            return ApiEnvelope(resp.status.value, rawBody, parsedResult)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown before the generic handler, so it is not logged as a failed
            // request.
            throw ce
        } catch (ex: Throwable) {
            val elapsed = startMark.elapsedNow().inWholeMilliseconds
            val message = ex.message
            // Status 0 marks a request that produced no response, and the message is cut to 160
            // characters.
            client.logRequest(
                method,
                u,
                0,
                elapsed,
                false,
                (message ?: "error").take(160)
            )
            throw ex
        }
    }
}
