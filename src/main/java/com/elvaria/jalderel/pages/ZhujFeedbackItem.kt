/*
 * Adds chips to a lazy list for picking a feedback category. The chosen value lives in a
 * MutableState that the caller owns. Each chip compares its value with that state to pick its
 * look, and a click writes the value back so every chip shows the new selection.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyListScope
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.ui.text.font.FontWeight

// One selectable chip per feedback category; clicking it selects that category.
internal fun LazyListScope.ZhujFeedbackItem(
    items: List<Pair<String, String>>,
    category: MutableState<String>
) {
    // Each pair holds the stored value first and the shown label second. Chips with the same value
    // highlight together.
    items(items) { pair ->
                    val value = pair.first
                    val label = pair.second
                    val isSelected = value == category.value
                    // A selected chip uses its category colour at 12% alpha for the background and
                    // at full strength for the text.
                    val catColor = feedbackCategoryColor(value)

                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (isSelected) catColor.copy(alpha = 0.12f)
                                else AuthColors.surface2
                            )
                            .clickable {
                                // A click never clears the selection. Clicking the chip that is
                                // already selected writes the same value again.
                                category.value = value
                            }
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        contentAlignment = com.tencent.kuikly.compose.ui.Alignment.Center
                    ) {
                        Text(
                            text = label,
                            color = if (isSelected) catColor else AuthColors.secondary,
                            fontSize = 13.sp,
                            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                        )
                    }
    }
}
