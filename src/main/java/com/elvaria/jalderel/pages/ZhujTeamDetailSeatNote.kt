/*
 * Composable lazy-list card telling the viewer they hold a team member seat, together with the
 * expiry of their first seat. The card draws a brand-tinted fill and a slightly stronger brand
 * outline around a bold title and a secondary line of text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.TeamDetail

/**
 * d.viewerSeats must not be empty when this item is shown.
 */
internal class ZhujTeamDetailSeatNote(private val d: TeamDetail) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AuthColors.brand.copy(alpha = 0.1f))
                .border(1.dp, AuthColors.brand.copy(alpha = 0.25f), RoundedCornerShape(16.dp))
                .padding(16.dp)) {
            Text(text = "已获得团队会员席位", color = AuthColors.brandInk, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            // first() throws NoSuchElementException on an empty list, which is why the note above
            // requires seats. With several seats, only the first seat's expiresAt is shown.
            val expiresText = teamDate(d.viewerSeats.first().expiresAt)
            Text(text = "权益随团队订阅有效，至 ${expiresText}（施工组织设计除外）", color = AuthColors.secondary, fontSize = 12.sp)
        }
    }
}
