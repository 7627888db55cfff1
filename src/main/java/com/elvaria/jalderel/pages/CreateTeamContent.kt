/*
 * Draws a rounded card with an icon, a heading, a centred explanatory line and a primary button,
 * laid out top to bottom in one lazy list item. Both states are owned by the caller and passed in
 * as MutableState. This composable never reads them for display. It only writes them when the
 * button is clicked, so the caller decides what the flag opens.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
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
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

@Composable
internal fun LazyItemScope.CreateTeamContent(
    showCreateDelegate: MutableState<Boolean>,
    createErrorDelegate: MutableState<String>,
) {
    // Delegating with `by` lets the click handler assign plain values while writing through to the
    // caller's MutableState, so readers of those states recompose.
    var showCreate by showCreateDelegate
    var createError by createErrorDelegate
    // clip precedes background so the card colour is cut to the 16dp rounded corners; padding
    // comes after background, so the 32dp inset stays inside the coloured area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AuthColors.card)
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShellGlyphImage(
            glyph = ShellGlyph.Person,
            tint = AuthColors.brand,
            modifier = Modifier.size(36.dp),
        )
        // Empty fixed-height Boxes act as vertical spacers between the items, here 12dp, then 6dp
        // and 16dp further down.
        Box(
            modifier = Modifier.height(12.dp),
        )
        Text(
            text = "\u8FD8\u6CA1\u6709\u56E2\u961F",
            color = AuthColors.ink,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        Box(
            modifier = Modifier.height(6.dp),
        )
        // Column alignment only centres this Text's box; textAlign Center is what centres each
        // line once the long text wraps.
        Text(
            text = "\u521B\u5EFA\u4E00\u4E2A\u56E2\u961F\uff0C\u9080\u8BF7\u540C\u4E8B\u52A0\u5165\uff1B\u8D2D\u4E70\u56E2\u961F\u7248\u540E\u53EF\u4E3A\u6210\u5458\u5206\u914D\u9AD8\u7EA7\u4F1A\u5458\u5E2D\u4F4D",
            color = AuthColors.muted,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        Box(
            modifier = Modifier.height(16.dp),
        )
        // Clearing createError in the same handler that raises showCreate means a message left
        // from an earlier attempt is not shown when the flag turns true again.
        AuthPrimary(
            text = "\u521B\u5EFA\u56E2\u961F",
            onClick = {
                showCreate = true
                createError = ""
            },
        )
    }
}
