/*
 * Renders the AI chat's session picker: a new-conversation entry, an empty-list hint, up to 50
 * session rows with open and delete actions, and a notice about that limit. The composable holds
 * no state of its own and writes only to the MutableState holders it is given. Starting a new
 * conversation resets the caller's chat state right here. Opening or deleting a session only
 * records the target id and an action string, then bumps ticket, so the actual work is left to
 * whatever observes that counter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import ai.template.AiV2Message
import ai.template.AiV2SessionSummary

import app.model.Project

import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * Every parameter except nav is a shared state holder, so each write below is seen by the caller
 * and by any other reader of the same holders.
 */
@Composable
internal fun AiV2SessionsContent(
    nav: ZhujNav,
    showSessions: MutableState<Boolean>,
    pendingSession: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState,
    sessions: MutableState<List<AiV2SessionSummary>>,
    sessionId: MutableState<String>,
    title: MutableState<String>,
    messages: MutableState<List<AiV2Message>>,
    showHistory: MutableState<Boolean>,
    sessionProjectId: MutableState<String?>,
    capsuleTouched: MutableState<Boolean>,
    allProjects: MutableState<List<Project>>,
    meId: MutableState<String>,
    linkedProject: MutableState<Project?>,
) {
    Text(
        text = "新对话",
        color = AuthColors.brandInk,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .clickable {
                    // Closes the picker and clears the current session, so the chat screen starts
                    // empty with no history shown and no project bound to the session.
                    showSessions.value = false
                    sessionId.value = ""
                    title.value = "新对话"
                    messages.value = emptyList()
                    showHistory.value = false
                    sessionProjectId.value = null
                    // capsuleTouched is reset together with the project fields, so the project
                    // link below starts from its default again.
                    capsuleTouched.value = false
                    // The default project comes from the stored last-used id for this user; find
                    // returns null when no project in allProjects matches, which leaves no project
                    // linked.
                    val last = resolveLastProjectId(
                        allProjects.value,
                        nav.prefs(),
                        meId.value
                    )
                    linkedProject.value = allProjects.value.find { it.id == last }
                }
            .padding(vertical = 8.dp),
    )
    if (sessions.value.isEmpty()) {
        Text(
            text = "还没有对话",
            color = AuthColors.secondary,
            fontSize = 14.sp,
            modifier = Modifier.padding(vertical = 24.dp),
        )
    }
    // Only the first 50 entries are drawn, in the order the list already has; any later sessions
    // get no row.
    sessions.value.take(50).forEach { s ->
        Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                            showSessions.value = false
                            pendingSession.value = s.id
                            action.value = "open"
                            // The counter makes each tap a distinct event even when the id and
                            // action repeat; the id and action are written first so they are in
                            // place when the counter changes.
                            ticket.intValue++
                        }
                    .padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = s.title.ifBlank { "新对话" },
                    color = if (s.id == sessionId.value) {
                        AuthColors.brandInk
                    } else {
                        AuthColors.ink
                    },
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Shows the session's message count, such as "12 条".
                Text(
                    text = "${s.messageCount} 条",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
            }
            Text(
                text = "删除",
                color = AuthColors.danger,
                fontSize = 13.sp,
                modifier = Modifier
                        .clickable {
                                // Unlike opening, deleting leaves the picker open, so the row
                                // stays on screen until sessions is updated.
                                pendingSession.value = s.id
                                action.value = "delete"
                                ticket.intValue++
                            }
                        .padding(8.dp),
            )
        }
    }
    // Shown whenever the list holds 50 or more sessions, which matches the take(50) limit above.
    if (sessions.value.size >= 50) {
        Text(
            text = "只显示最近 50 个对话",
            color = AuthColors.muted,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
        )
    }
}
