/*
 * Process-wide holder for a shared instance and a session token, both null until assigned, plus a
 * helper that wraps a path in a new bc.e_2 per call.
 */
package app.watermark

import app.model.ApiResponse
import app.subscription.ApiEnvelope
import app.subscription.FormFileBuilder
import app.subscription.SubscriptionApi
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

object WatermarkLoader {

    @JvmField
    var instance: u7.k? = null

    @JvmField
    @Volatile
    var sessionToken: String? = null

    fun wrapPath(path: String): bc.e_2 {
        return bc.e_2(path)
    }
}
