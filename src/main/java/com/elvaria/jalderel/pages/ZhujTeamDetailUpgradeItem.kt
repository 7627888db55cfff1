/*
 * Composable lazy-list card prompting the viewer to buy the team edition. It shows a star glyph, a
 * title, a centred explanation and a primary chip button. The button goes through the companion
 * openUpgrade, which opens zhuj_upgrade on the team tab with neither tier nor plan, unlike the
 * pool and next-tier click handlers.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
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
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

internal class ZhujTeamDetailUpgradeItem(private val nav: ZhujNav) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AuthColors.card)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            ShellGlyphImage(ShellGlyph.Star, tint = AuthColors.brand, modifier = Modifier.size(28.dp))
            // Spacers give the vertical gaps of 10dp, 6dp and 12dp between glyph, title,
            // explanation and button.
            Spacer(Modifier.height(10.dp))
            Text(text = "尚未购买团队版会员", color = AuthColors.ink, fontSize = 14.sp)
            Spacer(Modifier.height(6.dp))
            // The Column's CenterHorizontally alignment centres this Text as a block but not its
            // wrapped lines. TextAlign.Center centres each line within it.
            Text(
                text = "购买后你自动占用 1 席，其余席位可分配给团队成员",
                color = AuthColors.muted,
                fontSize = 12.sp,
                textAlign = TextAlign.Center)
            Spacer(Modifier.height(12.dp))
            TeamChipButton("了解团队版", primary = true, onClick = { openUpgrade(nav) })
        }
    }

    /**
     * Placing openUpgrade in the companion lets it be called with only a ZhujNav, without an
     * instance of this card.
     */
    companion object {
        fun openUpgrade(nav: ZhujNav) {
            nav.open("zhuj_upgrade", "tab" to "team")
        }
    }
}
