/*
 * Turns one optional string into the query parameters, the JSON content-type header or the body of
 * an HttpRequestBuilder. The integer kind, fixed at construction, picks the shape. The class is
 * itself a function from the builder to Unit, so an instance can be passed wherever a
 * request-configuration block is expected. Each call runs one branch of a single when expression
 * and changes no state, so every builder passed in gets the same settings.
 */
package app.subscription

import app.json.JsonCodec
import app.model.DisplayNameRequest
import app.model.HuaweiLoginRequest
import app.model.PhoneRequest
import app.model.UserIdRequest
import app.model.UsernameRequest
import app.model.WechatLoginRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Fills in query parameters, headers or the body of a request; [kind] selects
 * which endpoint the request is built for and [value] is the single input it uses.
 */
class RequestBody0(
    private val value: String?,
    private val kind: Int,
) : (HttpRequestBuilder) -> Unit {
    /**
     * The suppression covers the map casts in kinds 19, 21 and 22. Type erasure means these casts
     * are not checked at run time, so a null value stays in the map as a null entry.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(request: HttpRequestBuilder) {
        // Branch order does not matter because every constant is distinct. Kinds 1 to 4 all write
        // the same month parameter. Any kind not listed, including negatives and numbers above 28,
        // falls to the else branch.
        when (kind) {
            // Ktor's parameter adds the pair only when the value is non-null, so a null value
            // leaves the date parameter out.
            0 -> request.parameter("date", value)
            1 -> request.parameter("month", value)
            2 -> request.parameter("month", value)
            3 -> request.parameter("month", value)
            4 -> request.parameter("month", value)
            // Kinds 9, 5, 6 and 13 build the same PhoneRequest body, and the header is appended by
            // hand before setBody.
            9 -> {
                val body = PhoneRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            5 -> {
                val body = PhoneRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            6 -> {
                val body = PhoneRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            7 -> {
                val body = DisplayNameRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            8 -> {
                val body = UserIdRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            10 -> {
                val body = UsernameRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            11 -> {
                val body = WechatLoginRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            12 -> {
                val body = HuaweiLoginRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            13 -> {
                val body = PhoneRequest(value)
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(body)
            }
            14 -> request.parameter("logType", value)
            15 -> request.parameter("purpose", value)
            16 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                // The string goes out as the body exactly as given, under a JSON content type,
                // with no encoding step here.
                request.setBody(value)
            }
            17 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(value)
            }
            18 -> {
                request.parameter("format", value)
                // trash is always sent as false alongside format, whatever value holds.
                request.parameter("trash", false)
            }
            19 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(mapOf("log" to value) as Map<String, String>)
            }
            20 -> {
                request.parameter("format", value)
            }
            21 -> {
                // Kinds 21 and 22 set a map body without appending a content-type header, unlike
                // the other kinds that set a body.
                request.setBody(mapOf("role" to value) as Map<String, String>)
            }
            22 -> {
                request.setBody(mapOf("toUserId" to value) as Map<String, String>)
            }
            23 -> {
                request.parameter("outTradeNo", value)
            }
            24 -> {
                // Only the first field varies with value. The object is encoded through JsonCodec
                // with its generated serializer, and contentType is used here instead of a header
                // append.
                val body = PaySubscriptionBody(value, "app", "wechat")
                request.contentType(ContentType.Application.Json)
                request.setBody(JsonCodec.encode(PaySubscriptionBody.serializer(), body))
            }
            25 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(
                    buildJsonObject {
                        // A null or blank value gives an empty object. For example, "" gives {}
                        // and "t1" gives {"transferToTeamId":"t1"}.
                        if (!value.isNullOrBlank()) {
                            put("transferToTeamId", JsonPrimitive(value))
                        }
                    },
                )
            }
            26 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(
                    buildJsonObject {
                        // JsonPrimitive of a null String is JsonNull, so a null value gives
                        // {"name":null} rather than dropping the key as kind 25 does.
                        put("name", JsonPrimitive(value))
                    },
                )
            }
            27 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(
                    buildJsonObject {
                        put("memberUserId", JsonPrimitive(value))
                    },
                )
            }
            28 -> {
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(
                    buildJsonObject {
                        put("toTeamId", JsonPrimitive(value))
                    },
                )
            }
            else -> {
                // The fallback writes the same memberUserId body as kind 27, so an unknown kind is
                // not rejected.
                request.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                request.setBody(
                    buildJsonObject {
                        put("memberUserId", JsonPrimitive(value))
                    },
                )
            }
        }
    }
}
