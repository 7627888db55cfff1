/*
 * Renders a confirmation dialog for removing one member, showing the given label inside the prompt
 * text. Cancel clears removeAsk to null, which closes the dialog without touching any other state.
 * Confirm copies the member's userId into target, clears removeAsk, records "remove" in action and
 * bumps ticket, so each confirmation is a distinct state change.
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
import app.model.Member

@Composable
internal fun RemoveMemberContent(
    label: String,
    member: Member,
    removeAsk: MutableState<Member?>,
    target: MutableState<String>,
    action: MutableState<String>,
    ticket: MutableIntState
) {
    Text(
        "\u786e\u8ba4\u79fb\u9664",
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(12.dp))
    // label is only shown inside the prompt text; the id that is acted on comes from member, not
    // from label.
    Text(
        "\u786e\u5b9a\u8981\u79fb\u9664\u6210\u5458\u300c$label\u300d\u5417\uff1f",
        color = AuthColors.ink,
        fontSize = 14.sp
    )
    Spacer(Modifier.height(16.dp))
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "\u53d6\u6d88",
            modifier = Modifier
                .clickable { removeAsk.value = null }
                .padding(12.dp),
            color = AuthColors.secondary,
            fontSize = 15.sp
        )
        Text(
            "\u79fb\u9664",
            modifier = Modifier
                .clickable {
                    // target gets the userId rather than the label, and it is written before
                    // ticket changes, so the new ticket value always pairs with this member.
                    target.value = member.userId
                    removeAsk.value = null
                    action.value = "remove"
                    // The increment yields a new value even when action already holds "remove"
                    // from an earlier removal.
                    ticket.intValue = ticket.intValue + 1
                }
                .padding(12.dp),
            color = AuthColors.danger,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
