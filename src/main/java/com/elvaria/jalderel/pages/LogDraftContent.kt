/*
 * Shows a prompt that offers to restore or discard an unsaved log draft, with one button for each
 * choice. Both actions work on editor field states passed in through the constructor. Restore asks
 * the session for a draft and, if one comes back, hands it with the field states to applyDraft.
 * Discard passes the session, the log id and a different subset of states to discardDraft. Both
 * click handlers are remembered, so they survive recomposition and are rebuilt only when their
 * keys change.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ai.LogPendingPhoto
import app.model.FollowUpItem
import app.model.LogPhotoRequest
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary

/**
 * 询问是否恢复未保存的草稿。
 */
internal class LogDraftContent(
    private val session: LogEditorViewModel,
    private val logId: String,
    private val production: MutableState<String>,
    private val quality: MutableState<String>,
    private val materials: MutableState<String>,
    private val summary: MutableState<String>,
    private val supervisionWork: MutableState<String>,
    private val clarification: MutableState<String>,
    private val safetyWork: MutableState<String>,
    private val safetyIssues: MutableState<String>,
    private val handlingResults: MutableState<String>,
    private val remarkDay: MutableState<String>,
    private val remarkNight: MutableState<String>,
    private val managerName: MutableState<String>,
    private val recorderName: MutableState<String>,
    private val photos: MutableState<List<LogPhotoRequest>>,
    private val projectId: MutableState<String>,
    private val date: MutableState<String>,
    private val type: MutableState<String>,
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val followUps: MutableState<List<FollowUpItem>>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val fieldsExpanded: MutableState<Boolean>,
    private val reusedFrom: MutableState<String>,
    private val reusedSnapshot: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        Text("有未保存的草稿", color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        Text("这篇日志还有没保存到云端的内容，要恢复吗？", color = AuthColors.muted, fontSize = 13.sp)
        Spacer(Modifier.height(12.dp))
        // Rebuilt only when the session instance changes; the field states it captures are not
        // keys. If consumeRestore returns null, pressing restore does nothing.
        val onRestore = remember(session){{
            // Restore passes managerName, recorderName, projectId, date, type, action and ticket,
            // which discard does not receive, and it leaves out reusedFrom and reusedSnapshot.
            session.consumeRestore()?.let { d ->
                applyDraft(
                    session,
                    production,
                    quality,
                    materials,
                    summary,
                    supervisionWork,
                    clarification,
                    safetyWork,
                    safetyIssues,
                    handlingResults,
                    remarkDay,
                    remarkNight,
                    managerName,
                    recorderName,
                    photos,
                    projectId,
                    date,
                    type,
                    pendingLocals,
                    followUps,
                    action,
                    ticket,
                    fieldsExpanded,
                    d,
                )
            }
            // The explicit Unit makes the lambda a () -> Unit whether the safe call ran or
            // short-circuited to null.
            Unit
        }}
        ProjectPrimary("恢复", onClick = onRestore)
        Spacer(Modifier.height(8.dp))
        // Keyed on session and logId because discardDraft receives both; it also gets reusedFrom,
        // reusedSnapshot and fieldsExpanded, but none of the restore-only fields such as
        // managerName or ticket.
        val onDiscard = remember(session, logId) {{ discardDraft(
            session,
            logId,
            production,
            quality,
            materials,
            summary,
            supervisionWork,
            clarification,
            safetyWork,
            safetyIssues,
            handlingResults,
            remarkDay,
            remarkNight,
            photos,
            pendingLocals,
            followUps,
            reusedFrom,
            reusedSnapshot,
            fieldsExpanded,
        )}}
        ProjectOutline("放弃草稿", onClick = onDiscard)
    }
}
