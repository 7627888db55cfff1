/*
 * Shows a tools panel for a log with up to three tappable rows: reuse the previous log, shown only
 * while logId is blank, bring in today's attendance, and close. Every row first sets showTools to
 * false, so any tap dismisses the panel. Reuse hands all form field states to reusePrevious in one
 * call. Attendance is not loaded here. For premium users the request is recorded only as state,
 * with action set to attendance and ticket incremented, and other users get an upgrade hint
 * instead.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.FollowUpItem
import app.model.LogEntry

/**
 * Only logId decides what is shown; every other parameter is just handed on to the click handlers.
 */
@Composable
internal fun MoreToolsContent(
 logId: String,
 showTools: MutableState<Boolean>,
 previousLog: MutableState<LogEntry?>,
 info: MutableState<String>,
 production: MutableState<String>,
 quality: MutableState<String>,
 materials: MutableState<String>,
 summary: MutableState<String>,
 supervisionWork: MutableState<String>,
 clarification: MutableState<String>,
 safetyWork: MutableState<String>,
 safetyIssues: MutableState<String>,
 handlingResults: MutableState<String>,
 remarkDay: MutableState<String>,
 remarkNight: MutableState<String>,
 followUps: MutableState<List<FollowUpItem>>,
 reuseArmed: MutableState<Boolean>,
 reusedFrom: MutableState<String>,
 reusedSnapshot: MutableState<String>,
 sameArmed: MutableState<Boolean>,
 fieldsExpanded: MutableState<Boolean>,
 isPremium: MutableState<Boolean>,
 upgradeHint: MutableState<String>,
 action: MutableState<String>,
 ticket: MutableIntState,
) {
 Text(
 text = "更多工具",
 color = AuthColors.ink,
 fontSize = 18.sp,
 fontWeight = FontWeight.Normal,
 )
 Spacer(Modifier.height(12.dp))
// 快捷：用上一篇内容预填本篇（仅新建日志时显示）
 if (logId.isBlank()) {
 Text(
 text = "沿用上一篇",
 modifier = Modifier.fillMaxWidth().clickable {
  // Closing before the copy dismisses the panel whatever reusePrevious changes.
  showTools.value = false
  // All field states and the reuse and same flags go in together, so the prefill updates them in
  // one step.
  reusePrevious(previousLog, info, production, quality, materials, summary, supervisionWork, clarification, safetyWork, safetyIssues, handlingResults, remarkDay, remarkNight, followUps, reuseArmed, reusedFrom, reusedSnapshot, sameArmed, fieldsExpanded)
 }.padding(vertical = 12.dp),
 color = AuthColors.ink,
 fontSize = 16.sp,
 )
 }
// 带入考勤
 Text(
 text = "带入今日考勤",
 modifier = Modifier.fillMaxWidth().clickable { onAttendanceClick(showTools, isPremium, upgradeHint, action, ticket) }.padding(vertical = 12.dp),
 color = AuthColors.ink,
 fontSize = 16.sp,
 )
 Spacer(Modifier.height(8.dp))
 Text(
 text = "关闭",
 modifier = Modifier.clickable { onCloseTools(showTools) }.padding(vertical = 8.dp),
 color = AuthColors.danger,
 fontSize = 16.sp,
 )
}

// 高级会员才可带入考勤，否则只给出升级提示
private fun onAttendanceClick(
 showTools: MutableState<Boolean>,
 isPremium: MutableState<Boolean>,
 upgradeHint: MutableState<String>,
 action: MutableState<String>,
 ticket: MutableIntState,
) {
 // Set before the branch, so a non-premium tap also dismisses the panel.
 showTools.value = false
 if (!isPremium.value) {
 upgradeHint.value = "带入考勤是高级会员专属权益，开通后可使用。"
 } else {
 action.value = "attendance"
 // The counter makes repeat taps distinct: on a second tap action already holds attendance, so
 // only ticket changing, say from 1 to 2, marks a new request.
 ticket.intValue += 1
 }
}

private fun onCloseTools(showTools: MutableState<Boolean>) {
 showTools.value = false
}
