/*
 * Returns the row content for a lazy list of broadcasts: for an index, it draws that broadcast as
 * a rounded card with a one-line title, its noticeWhen time beside it, and the body below.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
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
import app.model.BroadcastItem

/**
 * Each call reads items[i], so the index must fall inside this same list; an index outside it
 * throws.
 */
fun BroadcastItemContent(items: List<BroadcastItem>): @Composable LazyItemScope.(index: Int) -> Unit = { i: Int ->
    val item = items[i]
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.card).padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the title all the width the date leaves free, so a long title ends
            // in an ellipsis rather than pushing the date out.
            Text(
                item.title,
                Modifier.weight(1f),
                AuthColors.ink,
                16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(item.createdAt.noticeWhen(), color = AuthColors.secondary, fontSize = 12.sp)
        }
        // A blank body, whether empty or only whitespace, adds neither spacer nor text, leaving
        // just the title row.
        if (item.body.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(item.body, color = AuthColors.ink, fontSize = 14.sp)
        }
    }
}
