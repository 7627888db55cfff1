/*
 * Renders the body of an invite dialog, with a heading, a hint, an entry field for the phone
 * number or user name and a row of role chips, all backed by state the caller passes in. Typing
 * writes straight into phone, and picking a chip writes a role code into inviteRole. Cancel only
 * closes the dialog through askInvite. Invite checks the entry first. If it is valid, it closes
 * the dialog, records "invite" in action and bumps ticket, so every accepted submit is a new state
 * change, even when action already holds "invite".
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectChips

@Composable
internal fun InviteFormContent(
    phone: MutableState<String>,
    inviteRole: MutableState<String>,
    askInvite: MutableState<Boolean>,
    error: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState
) {
    Text(
        "\u9080\u8bf7\u6210\u5458",
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(8.dp))
    Text(
        "\u8f93\u5165\u5bf9\u65b9\u7684\u624b\u673a\u53f7\u6216\u7528\u6237\u540d\uff0c\u53d1\u9001\u9080\u8bf7\u540e\u9700\u5bf9\u65b9\u540c\u610f\u624d\u4f1a\u52a0\u5165\u3002",
        color = AuthColors.secondary,
        fontSize = 13.sp
    )
    Spacer(Modifier.height(12.dp))
    AuthField(
        "\u624b\u673a\u53f7\u6216\u7528\u6237\u540d",
        phone.value,
        { v -> phone.value = v }
    )
    Spacer(Modifier.height(12.dp))
    // Each chip is marked selected by comparing this code. A role string other than the three
    // codes leaves no chip selected.
    val role = inviteRole.value
    ProjectChips(
        listOf(
            Pair("\u67e5\u770b\u8005", role == "viewer"),
            Pair("\u53c2\u4e0e\u8005", role == "member"),
            Pair("\u7ba1\u7406\u5458", role == "admin")
        )
    ) { i ->
        inviteRole.value = if (i == 1)
            "member"
        else
            if (i == 2) "admin" else "viewer"
    }
    Spacer(Modifier.height(12.dp))
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "\u53d6\u6d88",
            modifier = Modifier
                .clickable { askInvite.value = false }
                .padding(12.dp),
            color = AuthColors.secondary,
            fontSize = 15.sp
        )
        Text(
            "\u9080\u8bf7",
            modifier = Modifier
                .clickable {
                    // A blank phone or user name only shows an error
                    if (phone.value.isBlank()) {
                        // A whitespace-only entry such as "  " also counts as blank. Here
                        // askInvite stays true and ticket is not bumped, so the dialog stays open
                        // and no invite is requested.
                        error.value = "\u8bf7\u586b\u5199\u624b\u673a\u53f7\u6216\u7528\u6237\u540d"
                    } else {
                        // action is set before ticket is bumped, so the new ticket value always
                        // pairs with "invite".
                        askInvite.value = false
                        action.value = "invite"
                        ticket.intValue = ticket.intValue + 1
                    }
                }
                .padding(12.dp),
            color = AuthColors.brand,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
