package app.watermark

import app.subscription.ApiClient
import app.subscription.EmptyRequestBlock
import app.subscription.RawResponse
import app.util.readSource
import hd.Dispatchers
import hd.StringUtils
import id.Clock
import id.Clock2
import id.Duration
import java.util.concurrent.CancellationException
import ne.NetworkStatus
import wb.IoDispatcher
import wb.SessionState

object WatermarkLoader {

    suspend fun fetchWatermarkLogo(
        client: ApiClient,
        leadId: String,
        logoId: String
    ): RawResponse {
        val path = "projects/$leadId/watermarks/$logoId/logo-image"
        val extra = EmptyRequestBlock.PUT_BLOCK

        val requestStart = Clock.now()
        return try {
            var resp = client.performRequest(IoDispatcher.DEFAULT, path, extra)
            val session = resp.state()
            // Retry once after a successful token refresh.
            if (session == SessionState.UNAUTHORIZED && client.requiresAuth(path)) {
                val refreshed = client.refreshToken()
                if (refreshed) {
                    resp = client.performRequest(IoDispatcher.DEFAULT, path, extra)
                }
            }

            // Read again because the retry may have replaced resp; handleUnauthorized runs only if
            // the request is still unauthorized after any refresh.
            val finalSession = resp.state()
            if (finalSession == SessionState.UNAUTHORIZED) {
                client.handleUnauthorized(path, finalSession)
            }

            val status = finalSession.code
            val ok = NetworkStatus.isConnected(finalSession)
            // Exactly one of bodyBytes and bodyText is read. A failing text read becomes null
            // rather than an error.
            val bodyBytes = if (ok) readChannelBody(resp) else null
            val bodyText = if (ok) null else runCatching { resp.readSource(Dispatchers.DEFAULT) }.getOrNull()

            // On success bodyText is null, so this receives an empty string.
            client.parseResponse(bodyText.orEmpty())

            client.logRequest(
                IoDispatcher.DEFAULT,
                path,
                status,
                Duration.toMillis(Clock2.elapsedSince(requestStart)),
                ok,
                if (ok) "bytes=${bodyBytes?.size ?: 0}"
                else ApiClient.summarizeBody(status, null, false, null, bodyText.orEmpty()),
                null,
                null
            )

            // Only the first value of each header is kept; a header with no values maps to "".
            val headers = resp.headers().entries().associate { it.key to it.value.firstOrNull().orEmpty() }

            RawResponse(
                resp.state().code,
                bodyBytes,
                headers,
                bodyText
            )
        } catch (ce: CancellationException) {
            // Rethrown before the Throwable branch so coroutine cancellation propagates and is not
            // logged as a failed request.
            throw ce
        } catch (t: Throwable) {
            // Failures log status 0 and at most 160 characters of the message.
            client.logRequest(
                IoDispatcher.DEFAULT,
                path,
                0,
                Duration.toMillis(Clock2.elapsedSince(requestStart)),
                false,
                StringUtils.truncate(160, t.message ?: "error")
            )
            throw t
        }
    }

}
