/*
 * Renders the body and buttons of a dialog that assigns a team seat to one member, using Compose
 * state handed in by the caller. Render shows the member, an optional pool picker and a notice,
 * then places Buttons in a row. Picking a pool writes its id into assignPlanId, which gates the
 * confirm button. Confirming sets assigning and calls assignSeats in scope. When the call returns,
 * it clears assigning and shows a toast; on success it also closes the dialog by nulling
 * assignTarget and increments ticket.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.RowScope
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.ui.AuthColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.TeamMemberRow
import app.model.TeamSeatPool

/** 分配团队会员席位弹窗正文 + 底部按钮（[ZhujTeamDetail] 内的弹窗内容）。 */
internal class ZhujTeamDetailAssignContent(
    private val target: TeamMemberRow,
    private val activePools: List<TeamSeatPool>,
    private val assignPlanId: MutableState<String>,
    private val scope: CoroutineScope,
    private val assigning: MutableState<Boolean>,
    private val assignTarget: MutableState<TeamMemberRow?>,
    private val toast: MutableState<String>,
    private val ticket: MutableIntState,
) {
    /**
     * Only the id is stored; Render recomputes the chosen highlight by comparing each pool id with
     * this value.
     */
    private fun selectPool(pool: TeamSeatPool, assignPlanId: MutableState<String>) {
        assignPlanId.value = pool.id
    }

    /**
     * Nulling assignTarget closes the dialog at once; clearAssignFlow is suspending, so it runs
     * afterwards in scope.
     */
    private fun cancelAssign(assignTarget: MutableState<TeamMemberRow?>, scope: CoroutineScope) {
        assignTarget.value = null
        scope.launch {
            clearAssignFlow()
        }
    }

    private fun confirmAssign(
        scope: CoroutineScope,
        assigning: MutableState<Boolean>,
        target: TeamMemberRow,
        assignPlanId: MutableState<String>,
        assignTarget: MutableState<TeamMemberRow?>,
        toast: MutableState<String>,
        ticket: MutableIntState,
    ) {
        // Set before launch so Buttons disables both buttons and relabels confirm right away,
        // which blocks a second tap while the request is pending.
        assigning.value = true
        scope.launch {
            val callRes = teamCall {
                ZhujJalderelServices.teams()
                    .assignSeats(assignPlanId.value, target.userId)
            }
            // teamCall yields three values: the success result (null on failure), an optional
            // message and an optional cooldown day count.
            val ok = callRes.first
            val msg = callRes.second
            val cool = callRes.third
            // Cleared before branching, so the buttons enable again whether the call succeeded or
            // failed.
            assigning.value = false
            if (ok != null) {
                assignTarget.value = null
                // poolFull means this assignment used the tier's last seat, so the text reports
                // the full pool instead of naming the member.
                val text = if (ok.poolFull) {
                    "分配成功，席位已满（已达档位上限）"
                } else {
                    val name = target.displayName?.takeIf { it.isNotBlank() } ?: "成员"
                    "已为 $name 分配席位"
                }
                flash(scope, toast, text)
                // Each success changes the value seen by observers of ticket, e.g. 3 becomes 4;
                // the number carries no other data.
                ticket.intValue = ticket.intValue + 1
            } else {
                // With a cooldown, the remaining days are appended to the message or its default,
                // e.g. cool = 5 and no message gives "分配失败（剩余冷却 5 天）". Without one, a retry hint
                // is the default. The dialog stays open on failure.
                val full = if (cool != null) {
                    val baseMsg = msg ?: "分配失败"
                    "$baseMsg（剩余冷却 $cool 天）"
                } else {
                    msg ?: "分配失败，请稍后重试"
                }
                flash(scope, toast, full)
            }
        }
    }

    @Composable
    fun Render() {
        // A null or blank name falls back to a generic label, so the prompt never shows an empty
        // name.
        val displayName = target.displayName?.takeIf { it.isNotBlank() } ?: "该成员"
        Text(
            "即将为 ${displayName}（${target.phone}）分配团队会员席位：",
            color = AuthColors.secondary,
            fontSize = 14.sp,
        )
        // The picker appears only for two or more pools; with one or none, confirm depends on
        // assignPlanId already holding a non-blank id.
        if (activePools.size > 1) {
            Spacer(Modifier.height(10.dp))
            activePools.forEach { pool ->
                val chosen = assignPlanId.value == pool.id
                // 仅有可分配席位的档位可被选中
                val rowMod = Modifier.fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, if (chosen) AuthColors.brand else AuthColors.stroke, RoundedCornerShape(10.dp))
                    .background(if (chosen) AuthColors.brand.copy(alpha = 0.1f) else AuthColors.surface2)
                    .clickable(enabled = pool.available > 0) { selectPool(pool, assignPlanId) }
                    .padding(12.dp)
                Row(
                    modifier = rowMod,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A tier missing from TeamTierLabel shows its raw tier string.
                    Text(
                        text = TeamTierLabel[pool.tier] ?: pool.tier,
                        modifier = Modifier.weight(1f),
                        color = AuthColors.ink,
                        fontSize = 14.sp,
                    )
                    Text(
                        "可分配 ${pool.available} 席",
                        color = AuthColors.muted,
                        fontSize = 12.sp,
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // Static notice of the 15-day binding rules; it reads no state.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFFF7A1F).copy(alpha = 0.1f))
                .padding(12.dp),
        ) {
            Text(
                "· 绑定后 15 天内不可移除、不可换绑；",
                color = Color(0xFFFF7A1F),
                fontSize = 12.sp,
            )
            Text(
                "· 移除或退出后，该成员 15 天内不可再获得您名下任一团队的席位。",
                color = Color(0xFFFF7A1F),
                fontSize = 12.sp,
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Buttons()
        }
    }

    @Composable
    fun RowScope.Buttons() {
        // Cancel is also disabled while assigning, so this button cannot close the dialog during a
        // request.
        TeamDialogOutline(
            "取消",
            Modifier.weight(1f),
            enabled = !assigning.value,
            onClick = { cancelAssign(assignTarget, scope) },
        )
        val confirmLabel = if (assigning.value) "分配中…" else "确认分配"
        // Confirm needs both an idle state and a chosen pool id; a blank id counts as no choice.
        val confirmEnabled =
            !assigning.value && !assignPlanId.value.isBlank()
        TeamDialogFill(
            confirmLabel,
            Modifier.weight(1f),
            enabled = confirmEnabled,
            onClick = { confirmAssign(scope, assigning, target, assignPlanId, assignTarget, toast, ticket) },
        )
    }
}
