/*
 * Builds the body for each index of a lazy list of tappable suggestion rows. Each row shows an
 * AiV2Suggestion's text and passes that text to onPick when tapped. Rows are read from items, but
 * whether a divider follows a row is checked against the size of itemsList.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.zhujClickable
import ai.template.AiV2Suggestion

/**
 * Each element of items must be an AiV2Suggestion, or the cast throws when that row composes. The
 * whole Column, including the text padding, is the tap target.
 */
internal fun SuggestionItemContent(
    onPick: (String) -> Unit,
    sheetInk: Color,
    itemsList: List<Any?>,
    items: List<Any?>,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val it = items[i] as AiV2Suggestion
    Column(
        modifier = Modifier.fillMaxWidth().zhujClickable { onPick(it.text) }
    ) {
        // The text wraps to at most two lines and ends in an ellipsis past that, so long
        // suggestions keep a bounded row height.
        Text(
            it.text,
            color = sheetInk,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // Divider below every row except the last one.
        if (i < itemsList.lastIndex) {
            // With three entries in itemsList, lastIndex is 2, so rows 0 and 1 get this 1dp line
            // in sheetInk at alpha 0.10, inset 16dp from the start.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(1.dp)
                    .background(
                        sheetInk.copy(alpha = 0.10f),
                    ),
            )
        }
    }
}
