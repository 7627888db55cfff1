/*
 * Shows the content of an invite list with nothing to show: the current error message, then a
 * rounded card with a mail glyph, a heading and a hint.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

internal class InvitesEmptyItem(
    private val error: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The error is read from shared state on each composition and may be null; it is drawn
        // above the card, outside it.
        AuthError(error.value)
        // Full-width card with 12 dp rounded corners, the card colour and 32 dp of inner padding;
        // clip runs before background so the fill follows the rounded shape.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)).background(AuthColors.card).padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ShellGlyphImage(glyph = ShellGlyph.Mail, tint = AuthColors.brand, modifier = Modifier.size(32.dp))
            Spacer(Modifier.height(12.dp))
            // Heading saying there are no pending invites.
            Text("暂无待处理的邀请", color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(6.dp))
            // Centred hint that project or company invites and project creator transfer requests
            // appear here and can be accepted or rejected.
            Text(
                "收到项目/公司邀请或项目创造者转移申请后，会在这里显示，可接受或拒绝。",
                color = AuthColors.muted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
