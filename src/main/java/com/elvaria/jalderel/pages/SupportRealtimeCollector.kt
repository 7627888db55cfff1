/*
 * Collects realtime text payloads for the support page and reacts to reply, ticket reply and
 * broadcast events. Each payload is parsed as JSON for its type field. All three handled types
 * play a message tone, and broadcasts stop there. The other two run silentRefreshSupport over the
 * shared session, message and error state, then repaint a frame.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class SupportRealtimeCollector(
    private val scope: CoroutineScope,
    private val nav: ZhujNav,
    private val sessionId: MutableState<String>,
    private val messages: MutableState<List<SupportMsgRow>>,
    private val action: MutableState<String>,
    private val preferNew: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val sessions: MutableState<List<SupportSessionRow>>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Malformed realtime payloads are treated as having no type.
        val type =
            runCatching {
                Json
                    .parseToJsonElement(value)
                    .jsonObject
                    .get("type")
                    ?.jsonPrimitive
                    ?.content
            }.getOrNull().orEmpty()
        // For example, a payload with the type "typing" or with no type returns here, while
        // {"type":"ticket_reply"} plays the tone, skips the insert, refreshes and repaints.
        if (type != "reply" && type != "ticket_reply" && type != "broadcast") return
        nav.native().playMessageTone()
        if (type == "broadcast") return
        // Only direct replies are inserted into the message list from the payload itself.
        if (type == "reply") insertSupportRealtime(sessionId, messages, value)
        silentRefreshSupport(action, sessionId, preferNew, error, sessions, messages)
        paintJalderelFrame()
    }
}
