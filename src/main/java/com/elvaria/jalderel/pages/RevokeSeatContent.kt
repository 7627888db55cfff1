/*
 * Renders the body of a confirmation dialog for revoking a member's seat: a prompt naming the
 * member, a tinted notice box, and a row with cancel and confirm buttons. The caller owns all
 * state and passes it in as mutable holders. revoking disables both buttons while a request runs,
 * and revokeTarget is set to null on cancel and on success. toast receives messages through flash,
 * and ticket is incremented after each successful revoke. Confirm reads the seat's planId, calls
 * recycleSeat through teamCall on the given scope, then branches on the returned error.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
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

// Body of the dialog that confirms revoking a member's seat.
@Composable
internal fun RevokeSeatContent(
    target: TeamMemberRow,
    scope: CoroutineScope,
    revoking: MutableState<Boolean>,
    revokeTarget: MutableState<TeamMemberRow?>,
    toast: MutableState<String>,
    ticket: MutableIntState,
) {
    // When displayName is null, empty or whitespace only, a fixed placeholder string is used, so
    // the prompt never shows a blank name.
    val name =
        target.displayName?.takeIf { it.isNotBlank() } ?: ("\u8BE5\u6210\u5458")
    Text(
        text = "\u786E\u5B9A\u56DE\u6536 $name \u7684\u4F1A\u5458\u5E2D\u4F4D\u5417\uff1F",
        color = AuthColors.secondary,
        fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(10.dp))
    // This one colour drives both the box background (at 10% alpha) and the text of both notice
    // lines, so changing it recolours all three together.
    val seatStroke = Color(0xFFFF7A1F)
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(seatStroke.copy(alpha = 0.1f))
                .padding(12.dp),
    ) {
        Text(
            text = "\u00B7 \u56DE\u6536\u540E\u8BE5\u6210\u5458\u7ACB\u5373\u5931\u53BB\u9AD8\u7EA7\u4F1A\u5458\u6743\u76CA\uFF08\u4E2A\u4EBA\u8D44\u6599\u4E0E\u6570\u636E\u4E0D\u53D7\u5F71\u54CD\uFF09\uFF1B",
            color = seatStroke,
            fontSize = 12.sp,
        )
        Text(
            text = "\u00B7 \u56DE\u6536\u540E 15 \u5929\u5185\u4E0D\u53EF\u518D\u4E3A\u8BE5\u6210\u5458\u5206\u914D\u60A8\u540D\u4E0B\u4EFB\u4E00\u56E2\u961F\u7684\u5E2D\u4F4D\u3002",
            color = seatStroke,
            fontSize = 12.sp,
        )
    }
    Spacer(modifier = Modifier.height(16.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Both buttons get weight(1f), so they split the row width equally after the 10dp gap.
        val cancelModifier = Modifier.weight(1f)
        TeamDialogOutline(
            text = "\u53D6\u6D88",
            modifier = cancelModifier,
            enabled = !revoking.value,
            onClick = {
                revokeTarget.value = null
                scope.launch { paintTeamDetailFrame() }
            },
        )
        // The label follows revoking, so it changes as soon as confirm sets the flag and changes
        // back when the request returns.
        val confirmText = if (revoking.value) "\u56DE\u6536\u4E2D\u2026" else "\u786E\u8BA4\u56DE\u6536"
        TeamDialogFill(
            text = confirmText,
            modifier = Modifier.weight(1f),
            enabled = !revoking.value,
            danger = true,
            onClick = {
                val seatId = target.seat?.planId?.ifBlank { null }
                    ?: run {
                        // This runs when seat is null, when planId is null, or when planId is
                        // blank, because ifBlank turns a blank value into null. It shows a toast
                        // and returns from the click lambda before revoking is set, so both
                        // buttons stay enabled.
                        flash(scope, toast, "\u5E2D\u4F4D\u4FE1\u606F\u7F3A\u5931")
                        return@TeamDialogFill
                    }
                revoking.value = true
                scope.launch {
                    // teamCall yields the result, the error message (null on success) and the remaining lock days, if any
                    val (_, error, retryDays) =
                        teamCall {
                            ZhujJalderelServices.teams()
                                .recycleSeat(seatId, target.userId)
                        }
                    // revoking is cleared before either branch runs, so the buttons are enabled
                    // again after both success and failure.
                    revoking.value = false
                    if (error == null) {
                        revokeTarget.value = null
                        flash(scope, toast, "\u5E2D\u4F4D\u5DF2\u56DE\u6536")
                        // Each success increments the counter (for example 3 becomes 4), so
                        // anything reading ticket sees a new value after every revoke.
                        ticket.intValue = ticket.intValue + 1
                    } else {
                        // If error is "X" and retryDays is 5, the toast shows X followed by a
                        // suffix that contains 5. If retryDays is null, only the bare error is
                        // shown.
                        flash(
                            scope,
                            toast,
                            if (retryDays != null) {
                                "$error\uFF08\u5269\u4F59\u9501\u5B9A $retryDays \u5929\uff09"
                            } else {
                                error
                            },
                        )
                    }
                }
            },
        )
    }
}
