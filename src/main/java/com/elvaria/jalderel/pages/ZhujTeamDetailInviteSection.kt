/*
 * Renders the team header card: the team name, a caption with the viewer's role, member count and
 * creation date, and an invite chip that is shown only when isOwner is true. The caller owns all
 * the MutableState passed in. Clicking the chip clears invitePhone and inviteError and then sets
 * showInvite to true, so whatever observes showInvite starts from empty fields. Last, it launches
 * paintJalderelFrame in the caller's scope.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.TeamDetail

@Composable
internal fun TeamInviteSection(
    isOwner: Boolean,
    scope: CoroutineScope,
    team: TeamDetail,
    invitePhone: MutableState<String>,
    inviteError: MutableState<String>,
    showInvite: MutableState<Boolean>,
) {
    val colors = AuthColors
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(colors.card)
                .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the text column take the width the chip leaves over. Together with
            // maxLines = 1 and Ellipsis, a long team name is cut short instead of pushing the chip
            // off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = team.name,
                    color = colors.ink,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // For an owner of a team with 3 members this yields "创建者 · 3 人 · 创建于 " followed by
                // teamDate(team.createdAt). The count is the size of team.members.
                Text(
                    text = (if (isOwner) "创建者" else "成员") + " · " + team.members.size +
                        " 人 · 创建于 " + teamDate(team.createdAt),
                    color = colors.muted,
                    fontSize = 12.sp,
                )
            }
            if (isOwner) {
                // The lambda is kept across recompositions and rebuilt only when scope changes, so
                // the chip gets the same onClick instance each time.
                val onInviteClick = remember(scope) {
                    {
                        // Both fields are reset before showInvite becomes true, so input or an
                        // error from an earlier attempt does not reappear.
                        invitePhone.value = ""
                        inviteError.value = ""
                        showInvite.value = true
                        scope.launch { paintJalderelFrame() }
                        // The trailing Unit makes the lambda's type () -> Unit. Without it, the
                        // lambda would return the Job from launch.
                        Unit
                    }
                }
                TeamChipButton(
                    label = "邀请成员",
                    primary = true,
                    onClick = onInviteClick,
                )
            }
        }
    }
}
