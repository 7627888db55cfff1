/*
 * Sends prompt as a JSON body with method (POST unless given) to path through the shared client,
 * and feeds the response into a FlowCollector one text line at a time, counting the lines. Each
 * call writes one log entry. On success it records the status, the elapsed milliseconds and the
 * line count. On cancellation or failure it records the same kind of entry and then rethrows the
 * exception.
 */
package app.subscription

import io.ktor.client.plugins.timeout
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.utils.io.readUTF8Line
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.FlowCollector

/** Streams the lines of [path] (the agent stream unless told; ApiService's AI v2 chat too), sent with [method]. */
class AgentStreamCoroutine(
    val client: ApiClient, val prompt: String,
    val path: String = "ai/agent/stream", val method: HttpMethod = HttpMethod.Post,
) : suspend (FlowCollector<String>) -> Unit {

    override suspend fun invoke(flow: FlowCollector<String>) {
        val startTime = TimeSource.Monotonic.markNow()
        var statusCode = 0
        var lineCount = 0
        // Set once the call has been logged, so the failure handlers do not log it again
        var logged = false

        try {
            val httpClient = client.httpClient
            val url = client.buildUrl(path)

            // execute runs its block while the response is still open, so lines reach the
            // collector as they arrive instead of after the whole body is read.
            httpClient.prepareRequest(url) {
                this.method = this@AgentStreamCoroutine.method
                client.applyHeaders(this, path)
                header("Content-Type", ContentType.Application.Json)
                setBody(prompt)
                accept(ContentType.Text.EventStream)
                header("Cache-Control", "no-cache")
                header("Connection", "keep-alive")

                timeout {
                    requestTimeoutMillis = 300_000L
                    socketTimeoutMillis = 300_000L
                }
            }.execute { resp ->
                statusCode = resp.status.value
                val channel = resp.bodyAsChannel()
                while (true) {
                    // readUTF8Line returns null only at the end of the channel, which ends the
                    // loop. Blank lines come through as empty strings and are emitted too.
                    val line = channel.readUTF8Line() ?: break
                    lineCount++
                    flow.emit(line)
                }
            }

            client.writeLog(method, path, statusCode, startTime.elapsedNow().inWholeMilliseconds, true, "sse lines=" + lineCount)
            logged = true
        } catch (e: CancellationException) {
            // This handler comes before the Throwable one, so a cancellation is logged as
            // cancelled rather than as an error. statusCode is still 0 if no response arrived.
            if (!logged) {
                client.writeLog(method, path, statusCode, startTime.elapsedNow().inWholeMilliseconds, false, "cancelled lines=" + lineCount)
            }
            throw e
        } catch (t: Throwable) {
            if (!logged) {
                // A null message becomes "error", and a 500-character message is cut to its first
                // 160 characters.
                client.writeLog(method, path, statusCode, startTime.elapsedNow().inWholeMilliseconds, false, (t.message ?: "error").take(160))
            }
            throw t
        }
    }
}
