/*
 * Renders one labelled field of a history preview inside a lazy list item: an 8dp gap, the label
 * in bold 13sp, a 4dp gap, then the value in 14sp, both in the ink colour.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/** 历史预览字段行：标签与值之间 4dp。 */
class HistoryFieldItem(
    private val label: String,
    private val value: String,
) {
        @Composable
        operator fun invoke(item: LazyItemScope) {
            // The leading gap separates this field from whatever the list item drew above it.
            Spacer(Modifier.height(8.dp))
            Text(
                text = label,
                color = AuthColors.ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Label and value are drawn unchanged, so an empty value still leaves the label and
            // this 4dp gap in place.
            Spacer(Modifier.height(4.dp))
            Text(
                text = value,
                color = AuthColors.ink,
                fontSize = 14.sp,
            )
        }
}
