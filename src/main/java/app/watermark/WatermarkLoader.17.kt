package app.watermark

import app.api.ResponseException
import app.core.ViewBridge
import app.model.ApiResponse
import app.subscription.ApiEnvelope
import app.subscription.RawResponse
import app.subscription.RequestConfigurator
import app.subscription.SubscriptionApi
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.time.TimeSource

object WatermarkLoader {

    @JvmField
    var client: ViewBridge? = null

    @Volatile
    @JvmField
    var sessionToken: String? = null

    @Volatile
    @JvmField
    var cachedName: String? = null

    /**
     * Accepts a project invite. On an unauthorized reply the session is refreshed once and the
     * request repeated, unless the server reported LOGIN_KICKED.
     */
    @JvmStatic
    suspend fun acceptInvite(api: SubscriptionApi, inviteId: String): ApiEnvelope {
        val url = "projects/invites/$inviteId/accept"
        val configure = RequestConfigurator(12)
        val method = HttpMethod.Post
        val started = TimeSource.Monotonic.markNow()
        try {
            var response = api.request(method, url, configure)
            // The body is read before the retry check because that check looks for LOGIN_KICKED in
            // it.
            var body = response.bodyAsText(Charsets.UTF_8)
            // refreshSession is last in the chain, so it runs only for a refreshable 401 without
            // LOGIN_KICKED, and the request is retried once at most.
            if (response.status == HttpStatusCode.Unauthorized &&
                api.isRefreshable(url) &&
                !body.contains("LOGIN_KICKED") &&
                api.refreshSession()
            ) {
                response = api.request(method, url, configure)
                body = response.bodyAsText(Charsets.UTF_8)
            }
            api.handleStatus(url, response.status)
            val json = api.json
            val envelope: ApiResponse<JsonElement>? = when {
                // An empty successful reply still counts as success, with no data.
                body.isBlank() && response.status.isSuccess() -> ApiResponse(success = true)
                // A successful reply that is not an envelope becomes the data of one
                response.status.isSuccess() && !api.isEnvelope(body) ->
                    runCatching {
                        ApiResponse(success = true, data = json.decodeFromString(JsonElement.serializer(), body))
                    }.getOrNull()
                        ?: runCatching {
                            api.json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), body)
                        }.getOrNull()
                else -> runCatching {
                    json.decodeFromString(ApiResponse.serializer(JsonElement.serializer()), body)
                }.getOrNull()
            }
            api.inspectBody(body)
            // An envelope that explicitly reports failure overrides a 2xx status; an unparsed
            // envelope falls back to the HTTP status.
            val success = if (envelope?.success == false) false else response.status.isSuccess()
            api.logRequest(
                method,
                url,
                response.status.value,
                started.elapsedNow().inWholeMilliseconds,
                success,
                SubscriptionApi.describeResponse(response.status.value, envelope?.success, envelope?.data != null, null, body),
                null,
                null
            )
            return ApiEnvelope(response.status.value, body, envelope)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled call is not logged
            // as a failed request.
            throw e
        } catch (e: Throwable) {
            // Status 0 marks a call that got no response; the message is cut to 160 characters.
            api.logRequest(method, url, 0, started.elapsedNow().inWholeMilliseconds, false, (e.message ?: "error").take(160))
            throw e
        }
    }

    @JvmStatic
    fun resolveClassType(kClass: KClass<*>): KSerializer<*>? {
        return de.z0_2.d(kClass) ?: de.g1_2.a[kClass] as KSerializer<*>?
    }

    @JvmStatic
    fun requireResult(envelope: ApiEnvelope, context: String) = when {
        !envelope.isHttpOk() || !envelope.isSuccess() -> {
            throw envelope.toDisplayInfo(context)
        }

        else -> {
            // A successful envelope without data is also an error.
            envelope.getData() ?: throw envelope.toDisplayInfo(context)
        }
    }

    @JvmStatic
    fun mapTypeArguments(module: SerializersModule, typeArguments: List<KType>, requireAll: Boolean): ArrayList<Any>? {
        if (requireAll) {
            return ArrayList<Any>(typeArguments.size).also { list ->
                for (t in typeArguments) {
                    list.add(module.requireTransferType(t))
                }
            }
        }

        return ArrayList<Any>(typeArguments.size).also { list ->
            for (t in typeArguments) {
                // The return leaves mapTypeArguments itself, so one unresolved type makes the
                // whole result null; for [A, B] with B unresolved the answer is null, not [A].
                list.add(module.resolveType(t) ?: return null)
            }
        }
    }

    @JvmStatic
    fun checkResponse(response: RawResponse, context: String) = when {
        // A successful status with a null or empty body is still treated as a failure.
        response.isSuccessful() && response.body != null && response.body!!.isNotEmpty() -> Unit
        else -> throw ResponseException(response.message ?: "", response.statusCode, context)
    }

    @JvmStatic
    fun stackTraceToString(e: Throwable): String {
        return StringWriter().also { sw ->
            PrintWriter(sw).also { pw ->
                e.printStackTrace(pw)
                // Flushed so the printed trace reaches the StringWriter before it is read.
                pw.flush()
            }
        }.toString()
    }

    // Below SDK 19 Throwable.addSuppressed is reached through reflection
    @JvmStatic
    fun addSuppressedCompat(e: Throwable, exception: Throwable) {
        when {
            // Throwable.addSuppressed throws IllegalArgumentException when a throwable suppresses
            // itself, so that case is skipped.
            e !== exception -> {
                when {
                    uc.a_2.a != null && uc.a_2.a!! < 19 ->
                        when {
                            tc.a_2.a != null -> tc.a_2.a!!.invoke(e, exception)
                        }
                    else -> {
                        e.addSuppressed(exception)
                    }
                }
            }

            else -> return
        }
    }

    @JvmStatic
    fun getStringValue(obj: JsonObject, key: String) = when (val element = obj.get(key)) {
        // A missing key, JSON null, an object or an array all give null.
        null, is JsonNull -> null
        else -> {
            when (val primitive = element as? JsonPrimitive) {
                null -> null
                else -> {
                    when {
                        primitive.isString -> primitive.content
                        else -> when {
                            ee.p_2.d(primitive) != null -> ee.p_2.d(primitive).toString()
                            ee.p_2.g(primitive) != null || ee.p_2.e(primitive) != null -> primitive.content
                            else -> null
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getListValue(obj: JsonObject, key: String) = obj.get(key) as? JsonArray

    @JvmStatic
    fun toStringList(array: JsonArray?) = when (array) {
        null -> emptyList()
        else -> {
            array.mapNotNull {
                val primitive = it as? JsonPrimitive
                // Only string entries are kept, so ["a", 1, null] becomes ["a"].
                if (primitive != null && primitive.isString) primitive.content else null
            }
        }
    }

    @JvmStatic
    fun asJsonObject(element: JsonElement?) = element as? JsonObject
}
