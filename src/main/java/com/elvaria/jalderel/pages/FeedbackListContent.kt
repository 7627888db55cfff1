/*
 * Draws the card that heads the user's ticket history: a rounded, padded column with a bold title,
 * plus a placeholder message when the ticket list is empty. It reads tickets.value during
 * composition, so a new list assigned to the state recomposes the card.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

@Composable
internal fun FeedbackListContent(tickets: MutableState<List<FeedbackTicket>>) {
    // The modifier order matters: clip before background keeps the fill inside the rounded
    // corners, and padding last insets the content inside that fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AuthColors.card)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "我的工单记录",
            color = AuthColors.ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        // Only an empty list adds the placeholder below the title.
        if (tickets.value.isEmpty()) {
            Text(
                "还没有提交过工单",
                modifier = Modifier.padding(vertical = 24.dp),
                color = AuthColors.secondary,
                fontSize = 14.sp,
            )
        }
    }
}
