/*
 * Configures a Ktor HttpRequestBuilder for one of twelve requests, chosen by caseIndex and filled
 * from the two strings first and second. Depending on the case, invoke sets a JSON content type
 * and a body, adds query parameters, or hands the request to setOrderBody. The instance holds only
 * read-only values, so the same configuration can be applied more than once.
 */
package app.subscription

import app.model.ChangePasswordRequest
import app.model.ChangePhoneRequest
import app.model.LoginSmsVerifyRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ApiRequestBuilder(
    private val first: String,
    private val second: String,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {
    override fun invoke(`$this$apiPost`: Any?) {
        // Every branch first casts the argument, so an argument that is not an HttpRequestBuilder
        // makes the cast throw before anything is set.
        when (caseIndex) {
            0 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                val body = ChangePasswordRequest(first, second)
                // The JSON content type selects JSON serialization for the typed request object
                // that setBody attaches.
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
            }
            1 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                val body = ChangePhoneRequest(first, second)
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
            }
            2 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                val body = LoginSmsVerifyRequest(first, second)
                request.contentType(ContentType.Application.Json)
                request.setBody(body)
            }
            3 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                // This case sends no body and no content type: both values go into the URL as
                // query parameters, for example ?type=first&before=second.
                request.parameter("type", first)
                request.parameter("before", second)
            }
            4 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                request.setBody(
                    buildJsonObject {
                        put("version", first)
                        put("platform", second)
                    },
                )
            }
            5 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                // Cases 5 to 7 send a plain string map, so the JSON keys come from these literals
                // rather than from a model class.
                val body: Map<String, String> = mapOf(
                    "username" to first,
                    "role" to second,
                )
                request.setBody(body)
            }
            6 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                val body: Map<String, String> = mapOf(
                    "phone" to first,
                    "role" to second,
                )
                request.setBody(body)
            }
            7 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                val body: Map<String, String> = mapOf(
                    "mode" to first,
                    "smsCode" to second,
                )
                request.setBody(body)
            }
            8 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                request.setBody(
                    buildJsonObject {
                        // The code is normalized before sending, so " ab12 " becomes "AB12", while
                        // source passes through unchanged.
                        put("code", first.trim().uppercase())
                        put("source", second)
                    },
                )
            }
            9 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                // Cases 9 and 10 differ only in the fourth argument to setOrderBody. In both,
                // first and second become its third and fifth arguments.
                setOrderBody(request, "team_plan", first, "wechat", second, null)
            }
            10 -> {
                val request = `$this$apiPost` as HttpRequestBuilder
                setOrderBody(request, "team_plan", first, "alipay", second, null)
            }
            else -> {
                // Any caseIndex outside 0 to 10, including a negative one, falls through to this
                // case and sends teamId and phone.
                val request = `$this$apiPost` as HttpRequestBuilder
                request.contentType(ContentType.Application.Json)
                request.setBody(
                    buildJsonObject {
                        put("teamId", first)
                        put("phone", second)
                    },
                )
            }
        }
    }
}
