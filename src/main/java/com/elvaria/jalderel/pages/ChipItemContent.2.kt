/*
 * Draws one chip inside a lazy list. It looks up the chip's label by index and styles it as
 * selected only when index equals selected. Taps go to a ChipClickAction, which reports the index
 * and then repaints.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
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
fun LazyItemScope.ChipItemContent(
    items: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    scope: kotlinx.coroutines.CoroutineScope,
    index: Int,
) {
    // The index must lie within items. An out-of-range index throws here, before anything is
    // drawn.
    val option = items[index]
    // A selected value of -1, as the preset row uses, matches no index, so every chip renders
    // unselected.
    val isSelected = index == selected
    // The 32dp height paired with a 16dp corner radius makes both ends fully round.
    Box(
        Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) AuthColors.yellowSoft else AuthColors.card)
            .border(
                1.dp,
                if (isSelected) AuthColors.brand else AuthColors.stroke,
                RoundedCornerShape(16.dp),
            )
            .clickable(onClick = ChipClickAction(onSelect, index, scope))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            option,
            color = if (isSelected) AuthColors.brandInk else AuthColors.secondary,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}
