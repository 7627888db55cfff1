/*
 * Builds the body for each index of a lazy list of rounded chips, one chip per AiV2SuggestionGroup
 * in items. Every chip shares selectedDelegate. A chip reads it to choose its colors and writes
 * its own index into it on tap, so at most one chip appears selected at a time.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.zhujClickable
import ai.template.AiV2SuggestionGroup

/**
 * Returns a lambda that takes the item index. Each element of items must be an
 * AiV2SuggestionGroup, or the cast throws when that chip composes.
 */
private fun ChipItemContent(
    items: List<Any?>,
    chipSelected: Color,
    chipBg: Color,
    selectedDelegate: MutableIntState,
    chipText: Color,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val it = items[i] as AiV2SuggestionGroup
    val selected = selectedDelegate.intValue == i
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) chipSelected else chipBg)
            .zhujClickable { selectedDelegate.intValue = i }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // For example, with selectedDelegate at 2, chip 2 draws AuthColors.onBrand text over
        // chipSelected, while the others use chipText over chipBg. A value such as -1 matches no
        // chip.
        Text(
            it.name,
            color = if (selected) AuthColors.onBrand else chipText,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}
