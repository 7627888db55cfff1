/*
 * Holds shared mutable state in three fields and provides static helpers for finding serializers
 * and attaching suppressed exceptions. The two serializer helpers are independent of each other,
 * and addSuppressedCompat picks between a direct call and a reflective one.
 */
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

    /**
     * Volatile so that a write from one thread is seen by readers on other threads without
     * locking.
     */
    @Volatile
    @JvmField
    var sessionToken: String? = null

    @Volatile
    @JvmField
    var cachedName: String? = null

    @JvmStatic
    fun resolveClassType(kClass: KClass<*>): KSerializer<*>? {
        // The first lookup wins; only when it yields null is the class used as a key into the map,
        // and that value is cast.
        return de.z0_2.d(kClass) ?: de.g1_2.a[kClass] as KSerializer<*>?
    }

    @JvmStatic
    fun mapTypeArguments(module: SerializersModule, typeArguments: List<KType>, requireAll: Boolean): ArrayList<Any>? {
        if (requireAll) {
            // With requireAll, each argument goes through requireTransferType, so the list gets
            // one entry per type argument.
            return ArrayList<Any>(typeArguments.size).also { list ->
                for (t in typeArguments) {
                    list.add(module.requireTransferType(t))
                }
            }
        }

        return ArrayList<Any>(typeArguments.size).also { list ->
            for (t in typeArguments) {
                // The non-local return drops the whole list: for types [A, B] where B resolves to
                // null, the method returns null, not [A].
                list.add(module.resolveType(t) ?: return null)
            }
        }
    }

    // Below SDK 19 Throwable.addSuppressed is reached through reflection
    @JvmStatic
    fun addSuppressedCompat(e: Throwable, exception: Throwable) {
        when {
            // Suppressing an exception into itself is skipped.
            e !== exception -> {
                when {
                    uc.a_2.a != null && uc.a_2.a!! < 19 ->
                        when {
                            // When this reflective method is null on this path, nothing is
                            // attached.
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

}
