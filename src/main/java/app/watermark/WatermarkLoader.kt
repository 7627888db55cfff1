/*
 * Provides shared static helpers for four jobs: finding an activity's declared parent, turning API
 * envelopes and raw responses into a value or a thrown ResponseException, printing a stack trace
 * to a string, and reading typed fields from kotlinx.serialization JSON objects. None of the shown
 * functions reads or writes the two mutable fields. The JSON readers return null, an empty list or
 * a caller-given default instead of throwing when a key is missing, is JSON null or has the wrong
 * type.
 */
package app.watermark

import android.content.ComponentName
import android.content.Context
import android.os.Build
import app.api.ResponseException
import app.subscription.ApiEnvelope
import app.subscription.RawResponse
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The merged static holder: the result checks and JSON field readers the API classes and pages
 * share. The endpoints it once held are ApiClient members now.
 */
object WatermarkLoader {
    @JvmField
    var lastSyncTime: Long = -1L

    @Volatile
    @JvmField
    var cachedName: String? = null

    @JvmStatic
    fun getParentActivityName(
        context: Context,
        name: ComponentName
    ): String? {
        // The flag set passed to getActivityInfo depends on whether the device runs API 29 or
        // later.
        val flags = if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
        val info = context.packageManager
            .getActivityInfo(name, flags)
        // The manifest parent attribute wins, and the support meta-data is read only when that
        // attribute is null.
        info.parentActivityName?.let { return it }
        val metaData = info.metaData ?: return null
        val ref = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
        // A reference starting with a dot is relative to the app package, so ".Main" becomes
        // packageName followed by ".Main". Anything else is used as the full class name.
        return when (ref[0]) {
            '.' -> context.packageName + ref
            else -> ref
        }
    }

    /**
     * Returns the payload only when the HTTP status is OK, the success flag is set and data is
     * non-null. Every other case throws the exception built by toDisplayInfo.
     */
    @JvmStatic
    fun <T> requireResult(envelope: ApiEnvelope<T>, context: String): T = when {
        !envelope.isHttpOk || !envelope.isSuccess -> {
            throw toDisplayInfo(envelope, context)
        }

        else -> {
            envelope.data ?: throw toDisplayInfo(envelope, context)
        }
    }

    /**
     * A non-blank message wins, then a non-blank error, then the fallback. For example, message ""
     * and error "quota" give "quota".
     */
    @JvmStatic
    fun toDisplayInfo(envelope: ApiEnvelope<*>, fallback: String): ResponseException = ResponseException(
            envelope.rawBody,
            (envelope.message?.takeUnless { it.isBlank() }
                ?: envelope.error.takeUnless { it == null || it.isBlank() }
                ?: fallback),
        envelope.statusCode,
    )

    @JvmStatic
    fun checkResponse(response: RawResponse, context: String) = when {
        // A successful response with a null or empty body still throws, and a missing errorBody
        // becomes an empty string.
        response.isSuccessful && response.bytes != null && response.bytes.isNotEmpty() -> Unit
        else -> throw ResponseException(response.errorBody ?: "", response.statusCode, context)
    }

    @JvmStatic
    fun stackTraceToString(e: Throwable): String {
        return StringWriter().also { sw ->
            PrintWriter(sw).also { pw ->
                e.printStackTrace(pw)
                // Flushing pushes any buffered PrintWriter output into the StringWriter before
                // toString reads it.
                pw.flush()
            }
        }.toString()
    }

    /**
     * Numbers and booleans come back as text, so 42 gives "42", 1.5 gives "1.5" and true gives
     * "true". Arrays and objects give null.
     */
    @JvmStatic
    fun getStringValue(obj: JsonObject, key: String) = when (val element = obj.get(key)) {
        null, is JsonNull -> null
        else -> {
            when (val primitive = element as? JsonPrimitive) {
                null -> null
                else -> {
                    when {
                        primitive.isString -> primitive.content
                        else -> when {
                            primitive.longOrNull != null -> primitive.longOrNull.toString()
                            primitive.doubleOrNull != null || primitive.booleanOrNull != null -> primitive.content
                            else -> null
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getListValue(obj: JsonObject, key: String) = obj.get(key) as? JsonArray

    /**
     * Non-string items are dropped, so ["a", 1] yields ["a"], and a null array yields an empty
     * list.
     */
    @JvmStatic
    fun toStringList(array: JsonArray?) = when (array) {
        null -> emptyList()
        else -> {
            array.mapNotNull {
                val primitive = it as? JsonPrimitive
                if (primitive != null && primitive.isString) primitive.content else null
            }
        }
    }

    @JvmStatic
    fun asJsonObject(element: JsonElement?) = element as? JsonObject

    /**
     * Returns the default for a missing, null or non-primitive value, and for a primitive that is
     * not a boolean, such as "yes".
     */
    @JvmStatic
    fun getBooleanOrDefault(obj: JsonObject, key: String, default: Boolean): Boolean {
        val element = obj[key]
        if (element != null && element !is JsonNull) {
            (element as? JsonPrimitive)?.booleanOrNull?.let { return it }
        }
        return default
    }

    @JvmStatic
    fun getIntField(obj: JsonObject, key: String): Int? {
        val el = obj[key]
        if (el == null || el is JsonNull) return null
        val primitive = el as? JsonPrimitive ?: return null
        // Non-integers such as 2.5 and values outside the Int range yield null.
        return primitive.intOrNull
            ?: primitive.contentOrNull?.toIntOrNull()
    }
}
