/*
 * Renders the move-to-team picker for one member: a hint, one selectable row per team in
 * otherOwned, and a confirm button. Rows write the chosen team id into moveToTeamId, which drives
 * both the highlight and the button's enabled state. The button hands all shared state to
 * startMoveTeam, which toggles moving and reports back through toast, moveTarget and ticket.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import kotlinx.coroutines.CoroutineScope
import app.model.MyTeamItem
import app.model.TeamMemberRow

@Composable
fun ZhujTeamDetailOwnedTeams(
    target: TeamMemberRow,
    otherOwned: List<MyTeamItem>,
    scope: CoroutineScope,
    teamId: String,
    moveToTeamId: MutableState<String>,
    moving: MutableState<Boolean>,
    moveTarget: MutableState<TeamMemberRow?>,
    toast: MutableState<String>,
    ticket: MutableIntState,
) {
    val c = AuthColors
    // A blank or null displayName falls back to a generic label.
    val targetName = target.displayName?.takeIf { !it.isNullOrBlank() } ?: "该成员"

    Text(
        "将 $targetName 移至你创建的其他团队；席位与权益状态保持不变",
        color = c.secondary,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(12.dp))

    otherOwned.forEach { t ->
        val sel = moveToTeamId.value == t.id
        // The click handler is remembered per team, so the lambda is reused across recompositions
        // while t is unchanged.
        val pickKey = remember(t) { { moveToTeamId.value = t.id } }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(1.dp, if (sel) c.brand else c.stroke, RoundedCornerShape(10.dp))
                .background(if (sel) c.brand.copy(alpha = 0.1f) else c.surface2)
                .clickable(onClick = pickKey)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(t.name, Modifier.weight(1f), color = c.ink, fontSize = 14.sp)
            // The marker is shown only on the selected row.
            if (sel) {
                Text("已选", color = c.brand, fontSize = 12.sp)
            }
        }
    }

    Spacer(Modifier.height(16.dp))
    val ctaLabel = if (moving.value) "移动中…" else "确认更改"
    // Disabled while a move is running or before any team is picked, which blocks double
    // submission and an empty target id.
    val ctaEnabled = !moving.value && !moveToTeamId.value.isNullOrBlank()

    TeamDialogFill(
        text = ctaLabel,
        modifier = Modifier.fillMaxWidth(),
        enabled = ctaEnabled,
    ) {
        startMoveTeam(otherOwned, target, teamId, moveToTeamId, moving, moveTarget, scope, toast, ticket)
    }
}
