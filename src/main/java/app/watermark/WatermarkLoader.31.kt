package app.watermark

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import app.core.ViewBridge
import app.model.ApiResponse
import app.model.Member
import app.subscription.ApiEnvelope
import app.subscription.BufferWriter
import app.subscription.SubscriptionApi
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.serialization.builtins.ListSerializer

/**
 * Holds shared static state and request helpers in its companion; the class itself declares no
 * members.
 */
abstract class WatermarkLoader {

    companion object {

        @JvmField
        var client: ViewBridge? = null

        @Volatile
        @JvmField
        var sessionToken: String? = null

        @JvmStatic
        suspend fun fetchMembers(api: SubscriptionApi, projectId: String): ApiEnvelope {
            val url = "projects/$projectId/members"
            val requestBlock = BufferWriter(4)
            val startedAt = TimeSource.Monotonic.markNow()
            return try {
                var connection = api.performRequest(HttpMethod.Get, url, requestBlock)
                var bodyStr = connection.bodyAsText(Charsets.UTF_8)
                // On 401 the request is retried once after a token refresh, unless the session was kicked.
                if (connection.status == HttpStatusCode.Unauthorized &&
                    SubscriptionApi.requiresAuth(url) &&
                    !bodyStr.contains("LOGIN_KICKED") &&
                    api.refreshToken()) {
                    // The retry reuses the same request block and replaces both the status and the
                    // body, so everything below sees only the second response.
                    connection = api.performRequest(HttpMethod.Get, url, requestBlock)
                    bodyStr = connection.bodyAsText(Charsets.UTF_8)
                }
                // Runs after any retry, so it sees the final status rather than the first 401.
                api.handleUnauthorized(url, connection.status)
                val json = api.json
                var result: ApiResponse<List<Member>>? = null
                // A blank body with a 2xx status becomes an empty response, so it is not treated
                // as a failed decode.
                if (bodyStr.isBlank() && connection.status.isSuccess()) {
                    result = ApiResponse<List<Member>>()
                }
                if (result == null) {
                    // Decode failures are swallowed here. A body that fits neither form leaves
                    // result null, and the raw text is still returned.
                    if (connection.status.isSuccess() && !api.isSuccess(bodyStr)) {
                        // A bare list body is tried first, then the wrapped response form.
                        val direct = runCatching {
                            val list = json.decodeFromString(ListSerializer(Member.serializer()), bodyStr)
                            ApiResponse(data = list)
                        }
                        result = direct.getOrNull()
                        if (result == null) {
                            val wrapper = runCatching {
                                json.decodeFromString(ApiResponse.serializer(ListSerializer(Member.serializer())), bodyStr)
                            }
                            result = wrapper.getOrNull()
                        }
                    } else {
                        val wrapper = runCatching {
                            json.decodeFromString(ApiResponse.serializer(ListSerializer(Member.serializer())), bodyStr)
                        }
                        result = wrapper.getOrNull()
                    }
                }
                val apiResponse = result
                // A null result counts as success when the status is 2xx. For example, status 200
                // with an unreadable body gives true, while a decoded success=false gives false.
                val apiSuccess = apiResponse?.success != false && connection.status.isSuccess()
                api.parseResponse(bodyStr)
                api.logRequest(
                    HttpMethod.Get,
                    url,
                    connection.status.value,
                    startedAt.elapsedNow().inWholeMilliseconds,
                    apiSuccess,
                    SubscriptionApi.summarizeBody(connection.status.value, apiResponse?.success, apiResponse?.data != null, null, bodyStr),
                    null,
                    null,
                )

                ApiEnvelope(connection.status.value, bodyStr, apiResponse)
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                // A thrown request is logged with status 0 and at most 160 characters of the
                // message, then rethrown unchanged.
                api.logRequest(HttpMethod.Get, url, 0, startedAt.elapsedNow().inWholeMilliseconds, false, (t.message ?: "error").take(160))
                throw t
            }
        }

        /**
         * Returns the activity's own parent intent, or else an intent for the parent
         * activity name resolved for it; null when no parent name is found or it is invalid.
         *
         * @param sourceActivity Activity from which navigation should occur
         * @return a new Intent pointing to the parent activity or null
         */
        @JvmStatic
        fun getParentIntent(sourceActivity: Activity): Intent? {
            var parentIntent = sourceActivity.parentActivityIntent
            if (parentIntent == null) {
                val parentName: String?
                try {
                    parentName = getParentActivityName(
                        sourceActivity, sourceActivity.componentName)
                } catch (e: PackageManager.NameNotFoundException) {
                    // An unknown source activity is a caller error and throws. An unresolvable
                    // parent below is only logged and yields null.
                    throw IllegalArgumentException(e)
                }

                if (parentName != null) {
                    // The parent name is resolved against the source activity's package.
                    val target = ComponentName(sourceActivity, parentName)
                    parentIntent = try {
                        if (getParentActivityName(sourceActivity, target) == null) {
                            // A parent without a parent of its own is started as a main activity.
                            Intent.makeMainActivity(target)
                        } else {
                            Intent().setComponent(target)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" +
                                parentName + "' in manifest")
                        null
                    }

                }
            }

            return parentIntent

        }

        /**
         * Builds an intent for the parent of the given target activity.
         *
         * @param sourceActivity Activity used to resolve the parent name
         * @param targetActivity Activity component whose parent is looked up
         * @return a new Intent pointing to the parent of the given
         * target activity or null if no parent is specified
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentIntentFor(sourceActivity: Activity,
                               targetActivity: ComponentName): Intent? {
            // Throws NameNotFoundException when targetActivity is not a known component.
            val parentName = getParentActivityName(sourceActivity, targetActivity)
            if (parentName == null) {
                return null
            }

            // Unlike getParentIntent, the parent is placed in the target's package, not the source
            // activity's.
            val target = ComponentName(
                targetActivity.packageName, parentName)
            return if (getParentActivityName(sourceActivity, target) == null) {
                // A parent without a parent of its own is started as a main activity.
                Intent.makeMainActivity(target)
            } else {
                Intent().setComponent(target)
            }
        }
    }
}
