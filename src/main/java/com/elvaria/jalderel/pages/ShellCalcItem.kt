/*
 * Emits one section heading for a lazy list: an 8.dp spacer, a 16.sp semibold text in the shared
 * ink colour, then another 8.dp spacer. It is declared on LazyItemScope, so callers need that
 * receiver, as inside a lazy list item block.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

@Composable
fun LazyItemScope.shellCalcItem() {
    Spacer(Modifier.height(8.dp))
    Text(
        text = "计算工具",
        color = AuthColors.ink,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
}
