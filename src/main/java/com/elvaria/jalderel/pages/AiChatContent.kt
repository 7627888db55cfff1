/*
 * Renders the history drawer: a new-chat row, a hint when the list is empty, and one row per
 * stored session. Neither kind of click loads anything itself. Each click writes an action string,
 * "create" or "open", and the target session id. It then bumps the shared ticket counter, so
 * whatever observes ticket sees a change even when the same action repeats. Both click paths first
 * dismiss the keyboard and close the drawer.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.ChatMessage
import app.model.ChatSession
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/** 历史会话列表（点一项或新对话会收起抽屉）。 */
@Composable
internal fun sessionRail(
    dismissKeyboard: () -> Unit,
    showSessions: MutableState<Boolean>,
    sessionId: MutableState<String>,
    messages: MutableState<List<ChatMessage>>,
    streaming: MutableState<String>,
    pendingAsk: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
    sessions: MutableState<List<ChatSession>>,
) {
    Text(
        "新对话",
        Modifier.fillMaxWidth()
            .clickable {
                dismissKeyboard.invoke()
                showSessions.value = false
                // The id, messages, streaming text and pending question are cleared together, so a
                // new chat carries nothing over from the previous one.
                sessionId.value = ""
                messages.value = emptyList()
                streaming.value = ""
                pendingAsk.value = ""
                action.value = "create"
                // Incrementing rather than assigning makes each tap a new value: two new-chat taps
                // in a row give 1 and then 2.
                ticket.intValue += 1
            }
            .padding(vertical = 12.dp),
        color = AuthColors.brandInk,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )
    // The hint shows only for an empty list, and the loop below then draws no rows.
    if (sessions.value.isEmpty()) Text("还没有对话", Modifier.padding(vertical = 8.dp), color = AuthColors.muted, fontSize = 14.sp)
    for (s in sessions.value) {
        Column(
            Modifier.fillMaxWidth()
                .clickable {
                    dismissKeyboard.invoke()
                    showSessions.value = false
                    // Opening sets only the id and the action, and leaves messages and streaming
                    // untouched here.
                    sessionId.value = s.id
                    action.value = "open"
                    ticket.intValue += 1
                }
                .padding(vertical = 10.dp),
        ) {
            // Blank or whitespace-only titles fall back to the placeholder, and long titles are
            // cut to one line with an ellipsis.
            Text(
                s.title.ifBlank { "未命名" },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = AuthColors.ink,
                fontSize = 15.sp,
            )
            Text("${s.messageCount} 条", color = AuthColors.muted, fontSize = 12.sp)
        }
    }
}
