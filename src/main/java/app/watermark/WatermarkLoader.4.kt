package app.watermark

import app.common.Dispatchers
import app.common.StringUtils
import app.core.ViewBridge
import app.network.isSuccess
import app.session.IoDispatcher
import app.session.SessionState
import app.subscription.ApiClient
import app.subscription.EmptyRequestBlock
import app.subscription.RawResponse
import app.time.Clock
import app.time.Clock2
import app.time.Duration
import app.util.AppUtils
import java.util.concurrent.CancellationException

object WatermarkLoader {
    @Volatile var sessionToken: String? = null

    var client: ViewBridge? = null

    suspend fun fetchLogo(c: ApiClient, s: String): RawResponse {
        val a1 = "projects/$s/watermarks/mine/logo-image"
        val block = EmptyRequestBlock.PUT_BLOCK
        val dispatcher = IoDispatcher.instance
        // Taken before the first attempt, so the logged time includes any retry.
        val startTime = Clock2.now()
        try {
            var response = c.performRequest(dispatcher, a1, block)
            // Retry once with a refreshed token when the request was rejected as unauthorized.
            if (response.status() == SessionState.Unauthorized && c.requiresAuth(a1)) {
                if (c.refreshToken()) {
                    response = c.performRequest(dispatcher, a1, block)
                }
            }
            // This is reached after the single retry, or straight away when the path needs no
            // auth.
            if (response.status() == SessionState.Unauthorized) {
                c.handleUnauthorized(a1, response.status())
            }
            val ok = response.status().isSuccess()
            // On success only the bytes are kept. On failure only the text is kept, and it is null
            // if it cannot be read.
            val e2: ByteArray? = if (ok) readChannelBody(response) else null
            val responseText: String? = if (ok) null else runCatching {
                AppUtils.readSource(response, Dispatchers.io) as String
            }.getOrNull()
            c.parseResponse(responseText ?: "")
            val statusCode = response.status().statusCode
            val c2 = Clock.elapsed(Duration.of(startTime))
            val summary = if (ok) "bytes=${e2?.size ?: 0}" else c.summarizeBody(response.status().statusCode, null, false, null, responseText ?: "")
            c.logRequest(dispatcher, a1, statusCode, c2, ok, summary, null, null)
            return RawResponse(
                statusCode = response.status().statusCode,
                bytes = e2,
                headers = response.headers().entries().associate { it.key to (it.value.firstOrNull() ?: "") },
                bodyText = responseText,
            )
        } catch (ce: CancellationException) {
            // Rethrown before the Throwable catch, so cancellation is never logged as a failed
            // request.
            throw ce
        } catch (e: Throwable) {
            val c2 = Clock.elapsed(Duration.of(startTime))
            // Status 0 marks a call that produced no response, and the message is cut to 160
            // characters.
            c.logRequest(dispatcher, a1, 0, c2, false, StringUtils.truncate(160, e.message ?: "error"))
            throw e
        }
    }

}
