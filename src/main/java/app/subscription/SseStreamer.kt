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

/**
 * The AI v2 chat stream: sends [body] (the JSON chat request) to ai/v2/chat and emits each line of
 * the event stream as it arrives, the way AgentStreamCoroutine does for the agent stream.
 */
class SseStreamer(val method: HttpMethod, val client: ApiClient, val body: String) : suspend (FlowCollector<String>) -> Unit {

    override suspend fun invoke(flow: FlowCollector<String>) {
        val path = "ai/v2/chat"
        val startTime = TimeSource.Monotonic.markNow()
        var statusCode = 0
        var lineCount = 0
        try {
            client.httpClient.prepareRequest(client.buildUrl(path)) {
                this.method = this@SseStreamer.method
                client.applyHeaders(this, path)
                header("Content-Type", ContentType.Application.Json)
                setBody(body)
                accept(ContentType.Text.EventStream)
                timeout {
                    requestTimeoutMillis = 300_000L
                    socketTimeoutMillis = 300_000L
                }
            }.execute { resp ->
                statusCode = resp.status.value
                val channel = resp.bodyAsChannel()
                while (true) {
                    val line = channel.readUTF8Line() ?: break
                    lineCount++
                    flow.emit(line)
                }
            }
            client.writeLog(method, path, statusCode, startTime.elapsedNow().inWholeMilliseconds, true, "sse lines=$lineCount")
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            client.writeLog(method, path, statusCode, startTime.elapsedNow().inWholeMilliseconds, false, (t.message ?: "error").take(160))
            throw t
        }
    }
}
