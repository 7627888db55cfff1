/*
 * Decodes streamed text chunks into events and applies each event to shared reply, session and
 * error state. The ref flags and builder are handed to applyEvent on every event, so progress
 * carries across chunks of one stream.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ai.template.AiV2Message
import ai.template.StreamedTextCollector
import kotlinx.coroutines.flow.FlowCollector
import model.LinkedProject
import com.elvaria.jalderel.ui.paintJalderelFrame
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

private class AiV2StreamCollector(
    private val epoch: Int,
    private val decoder: StreamedTextCollector,
    private val ticket: MutableIntState,
    private val gotStart: Ref.BooleanRef,
    private val built: StringBuilder,
    private val settled: Ref.BooleanRef,
    private val replyReady: Ref.BooleanRef,
    private val sessionId: MutableState<String>,
    private val linkedProject: MutableState<LinkedProject?>,
    private val sessionProjectId: MutableState<String>,
    private val messages: MutableState<List<AiV2Message>>,
    private val needProjectPrompt: MutableState<String>,
    private val error: MutableState<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Once the ticket no longer equals the epoch captured at creation, throwing ends
        // collection before more chunks reach the shared state.
        if (ticket.intValue != epoch) throw CancellationException("AI 对话已取消")
        val events = decoder.feed(value)
        // A chunk that decodes to no events skips both event handling and the repaint.
        if (events.isNotEmpty()) {
            for (ev in events) applyEvent(epoch, gotStart, built, settled, replyReady, ticket, sessionId,
                linkedProject, sessionProjectId, messages, needProjectPrompt, error, ev)
            // Repaint once per batch of decoded events.
            paintJalderelFrame()
        }
    }
}
