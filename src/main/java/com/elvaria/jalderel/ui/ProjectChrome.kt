/*
 * Shared pieces of the project pages: a section title, a rounded card, a row of choice chips,
 * primary and outline buttons, and a helper that picks the first label width that fits. Colours
 * are read from AuthColors as each piece composes, so theme-dependent ones follow the current
 * theme. Chips hold no selection of their own; the caller passes each label's selected flag and
 * gets the tapped index back through invokeProjectChipPick.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

@Composable
fun ProjectSectionTitle(text: String) {
    Text(text, color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
}

/** White rounded card of the project pages; [content] is laid out in a column. */
@Composable
fun ProjectCard(content: @Composable () -> Unit) {
    // Clipping comes before the background so the fill takes the rounded shape, and padding after
    // it insets the content inside the fill.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AuthColors.card)
            .padding(16.dp),
    ) {
        content()
    }
}

/** Choice chips: each item is its label and whether it is selected; [onSelect] gets the index. */
@Composable
fun ProjectChips(items: List<Pair<String, Boolean>>, enabled: Boolean = true, onSelect: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Selection is shown from each flag only, so zero or several chips can look selected;
        // enabled false blocks taps on every chip.
        items.forEachIndexed { index, (label, selected) ->
            Box(
                modifier = Modifier.clip(RoundedCornerShape(16.dp))
                    .background(if (selected) AuthColors.brand else AuthColors.surface2)
                    .zhujClickable(enabled = enabled) { invokeProjectChipPick(index, onSelect) }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = if (selected) AuthColors.onBrand else AuthColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
        }
    }
}

/**
 * Passes the index straight to onSelect and returns its result typed as Any.
 */
fun invokeProjectChipPick(index: Int, onSelect: (Int) -> Unit): Any = onSelect(index)

@Composable
fun ProjectPrimary(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    // A disabled button switches to the surface2 fill and muted text and ignores taps.
    Box(
        modifier = Modifier.fillMaxWidth().height(46.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (enabled) AuthColors.brand else AuthColors.surface2)
            .zhujClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (enabled) AuthColors.onBrand else AuthColors.muted,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun ProjectOutline(text: String, color: Color = AuthColors.brandInk, onClick: () -> Unit) {
    // Border and text share one colour; the default brandInk comes from the current theme's set.
    Box(
        modifier = Modifier.fillMaxWidth().height(46.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, color, RoundedCornerShape(12.dp))
            .zhujClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = color, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Index of the first width that fits [maxWidth]; the last one when none fits, as the candidates
 * run from the longest to the shortest form.
 */
internal fun overviewFirstFittingIndex(widths: List<Int>, maxWidth: Int): Int {
    // With widths 180, 140, 90 and maxWidth 150 the result is 1; with maxWidth 80 none fits and
    // the last index 2 is returned; an empty list gives -1.
    val index = widths.indexOfFirst { it <= maxWidth }
    return if (index >= 0) index else widths.lastIndex
}
