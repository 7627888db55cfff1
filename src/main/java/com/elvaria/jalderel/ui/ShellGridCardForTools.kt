/*
 * A tool-grid card: a rounded, tappable column with a tinted 28dp glyph over a one-line centered
 * label, sized by the caller's modifier.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** One card of the tool grid (ToolsGridItemsContent, ToolsGridNavItemsContent): glyph above its label. */
@Composable
fun ShellGridCard(label: String, onClick: () -> Unit, modifier: Modifier, glyph: ShellGlyph, tint: Color) {
    // Clip comes before background so the card color has the 14dp rounded corners, and the click
    // handler comes before padding so the whole card is tappable.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(AuthColors.card)
            .zhujClickable(onClick = onClick)
            .padding(vertical = 14.dp, horizontal = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShellGlyphImage(glyph, tint, Modifier.size(28.dp))
        Spacer(Modifier.height(6.dp))
        // With maxLines = 1, a long label is cut to a single line.
        Text(label, color = AuthColors.ink, fontSize = 13.sp, textAlign = TextAlign.Center, maxLines = 1)
    }
}
