package app.watermark

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Binder
import android.os.Build
import android.os.Process
import app.core.ViewBridge
import app.http.readText
import app.model.ApiResponse
import app.network.NetworkStatus
import app.permission.AppOpsApi29
import app.permission.AppOpsCompat
import app.session.RequestMethod
import app.session.SessionState
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.subscription.FormFileBuilder
import json.JsonData
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

// Uploads a project logo, retrying once after a token refresh when the session is rejected,
// parses the reply, and checks whether an app operation is permitted.
object WatermarkLoader {

    @JvmField
    var client: ViewBridge? = null

    @Volatile
    @JvmField
    var cachedValue: String? = null

    suspend fun uploadLogo(
        client: ApiClient,
        projectId: String,
        name: String,
        mimeType: String,
        bytes: ByteArray
    ): ApiEnvelope {
        val url = "projects/$projectId/logo"
        val body = FormFileBuilder(bytes, mimeType, name)
        val method = RequestMethod.Post
        // Marked before the first request, so the latency includes any refresh and retry.
        val startedAt = TimeSource.Monotonic.markNow()
        try {
            var response = client.performRequest(method, url, body)
            var rawBody = response.readText(Charsets.UTF_8)

            // A rejected session is sent again once after a token refresh, unless the login was kicked.
            if (response.status == SessionState.Unauthorized &&
                client.requiresAuth(url) &&
                !rawBody.contains("LOGIN_KICKED", false) &&
                client.refreshToken()
            ) {
                response = client.performRequest(method, url, body)
                rawBody = response.readText(Charsets.UTF_8)
            }

            client.handleUnauthorized(url, response.status)

            val json = client.json
            val decodedBody: ApiResponse<JsonData>? =
                if (rawBody.isBlank() && NetworkStatus.isNetworkError(response.status)) {
                    // A blank body with such a status gives an empty response instead of a failed
                    // decode.
                    ApiResponse(null)
                } else if (NetworkStatus.isNetworkError(response.status) && !client.isSuccess(rawBody)) {
                    // A bare payload is wrapped first; failing that it is read as a full response.
                    runCatching { ApiResponse(json.decode(rawBody, JsonData.serializer())) }.getOrNull()
                        ?: runCatching {
                            client.json.decode(rawBody, ApiResponse.serializer(JsonData.serializer()))
                        }.getOrNull()
                } else {
                    runCatching { json.decode(rawBody, ApiResponse.serializer(JsonData.serializer())) }.getOrNull()
                }

            client.checkResponseBody(rawBody)
            // An explicit success=false in the body overrides the status; otherwise the status
            // check alone decides.
            val success = if (decodedBody?.success == false) false else NetworkStatus.isNetworkError(response.status)
            client.logResult(
                method,
                url,
                response.status.value,
                startedAt.elapsedNow().inWholeMilliseconds,
                success,
                ApiClient.summarizeBody(
                    response.status.value,
                    decodedBody?.success,
                    decodedBody?.data != null,
                    null,
                    rawBody
                ),
                null,
                null
            )
            // The raw body is kept even when decoding failed and decodedBody is null.
            return ApiEnvelope(response.status.value, rawBody, decodedBody)
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled upload propagates
            // without being logged as a failure.
            throw error
        } catch (error: Throwable) {
            val latencyMs = startedAt.elapsedNow().inWholeMilliseconds
            val message = error.message
            // No response exists here, so the status is logged as 0 and the message is cut to 160
            // characters.
            client.logResult(method, url, 0, latencyMs, false, (message ?: "error").take(160))
            throw error
        }
    }

    fun checkAppOp(context: Context, permission: String): Int {
        val pid = Process.myPid()
        val uid = Process.myUid()
        var pkgName: String? = context.packageName
        // check one permission
        if (context.checkPermission(permission, pid, uid) == PERMISSION_DENIED) return -1

        // compare with app ops
        val op = AppOpsCompat.permissionToOp(permission) ?: return PERMISSION_GRANTED
        // With no package name, the first package sharing this uid is used; none at all returns
        // -1.
        if (pkgName == null) {
            val packages = context.packageManager.getPackagesForUid(uid)
            if (packages == null || packages.size <= 0) return -1
            pkgName = packages[0]
        }
        val mode: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Process.myUid() == uid && Objects.equals(context.packageName, pkgName)) {
            val appOps = AppOpsApi29.getSystemService(context)

            // The op is checked for the calling uid first. Only if that is allowed does the own
            // uid and op package decide, so both must allow.
            mode = AppOpsApi29.checkOpNoThrow(appOps, op, Binder.getCallingUid(), pkgName!!).takeIf { it != AppOpsManager.MODE_ALLOWED } ?: AppOpsApi29.checkOpNoThrow(appOps, op, uid, AppOpsApi29.getOpPackageName(context))
        } else {
            val appOpsMgr = AppOpsCompat.getSystemService(context, AppOpsManager::class.java)
            // The proxy call notes the operation as well as checking it.
            mode = AppOpsCompat.noteProxyOpNoThrow(appOpsMgr, op, pkgName)
        }
        // Denied runtime permission or no package gives -1, a refused app op gives -2.
        return if (mode == AppOpsManager.MODE_ALLOWED) {
            PERMISSION_GRANTED
        } else {
            -2
        }
    }
}
