/*
 * Parses each raw string from a streaming AI chat flow and mirrors it into Compose state. Tokens
 * build up in the shared reply builder and show as the streaming text, and progress events fill
 * the progress state. A done event records the file id and name and the final text, and an error
 * event sets the error state. Before handling any chunk, emit compares the ticket with the epoch
 * captured at construction and aborts once they differ, so a newer request stops an older stream.
 * The refs are shared objects that the creator can read after collection, and every emit ends by
 * repainting a frame.
 */
package com.elvaria.jalderel.pages

import aistream.AiStreamDone
import aistream.AiStreamError
import aistream.AiStreamOther
import aistream.AiStreamParser
import aistream.AiStreamProgress
import aistream.AiStreamToken
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.paintJalderelFrame
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.FlowCollector

internal class AiChatStreamCollector(
    private val epoch: Int,
    private val reply: StringBuilder,
    private val sawTerminal: BooleanRef,
    private val doneFileId: ObjectRef<String>,
    private val doneFileName: ObjectRef<String>,
    private val ticket: MutableIntState,
    private val streaming: MutableState<String>,
    private val sessionId: MutableState<String>,
    private val progress: MutableState<String>,
    private val error: MutableState<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Any change to the ticket after construction makes every later emit throw, which aborts
        // the whole flow collection, not just this chunk.
        if (readTicket(ticket) != epoch) throw CancellationException("AI 对话已取消")
        when (val chunk = AiStreamParser.parse(value)) {
            is AiStreamToken -> {
                if (chunk.sessionId.isNotBlank()) setSessionId(sessionId, chunk.sessionId)
                if (chunk.content.isNotEmpty()) {
                    reply.append(chunk.content)
                    // Progress text is cleared as soon as real content arrives, so the two never
                    // show together.
                    setProgress(progress, "")
                    // The streaming state gets the whole accumulated reply each time, not just the
                    // new piece.
                    setStreaming(streaming, reply.toString())
                }
            }
            is AiStreamProgress -> {
                if (chunk.sessionId.isNotBlank()) setSessionId(sessionId, chunk.sessionId)
                setProgress(progress, chunk.content)
            }
            is AiStreamDone -> {
                // This records that a terminal event arrived; the error branch sets the same flag.
                sawTerminal.element = true
                if (chunk.sessionId.isNotBlank()) setSessionId(sessionId, chunk.sessionId)
                doneFileId.element = chunk.fileId
                doneFileName.element = chunk.fileName
                // Fallback order is message, then the chunk's reply, then the accumulated text.
                // For example, a blank message with reply "Hi" yields "Hi".
                val text = chunk.message.ifBlank { chunk.reply.ifBlank { reply.toString() } }
                // If all three are blank, a fixed placeholder is shown when there is no file,
                // otherwise the file name.
                setStreaming(
                    streaming,
                    text.ifBlank { if (chunk.fileId.isBlank()) "（没有回复内容）" else chunk.fileName },
                )
            }
            is AiStreamError -> {
                sawTerminal.element = true
                setError(error, chunk.content)
            }
            is AiStreamOther -> Unit
            // Chunks that are not JSON events are appended as raw text
            null -> {
                // A chunk that the parser returns as null is kept verbatim in the reply.
                reply.append(value)
                setStreaming(streaming, reply.toString())
            }
        }
        // This runs for ignored AiStreamOther chunks as well.
        paintJalderelFrame()
    }
}

private fun readTicket(ticket: MutableIntState): Int = ticket.intValue

private fun setSessionId(sessionId: MutableState<String>, value: String) {
    sessionId.value = value
}

private fun setProgress(progress: MutableState<String>, value: String) {
    progress.value = value
}

private fun setStreaming(streaming: MutableState<String>, value: String) {
    streaming.value = value
}

private fun setError(error: MutableState<String>, value: String) {
    error.value = value
}
