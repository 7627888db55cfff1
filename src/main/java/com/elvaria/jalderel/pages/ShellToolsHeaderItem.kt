/*
 * Emits the top of the tools list: a 22.sp bold title, a 16.dp gap, then a 16.sp semibold section
 * heading with a trailing 8.dp gap. Both texts use the shared ink colour. As a LazyItemScope
 * extension, it needs that receiver to be called.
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
fun LazyItemScope.shellToolsHeaderItem() {
    Text(
        text = "工具箱",
        color = AuthColors.ink,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
    )
    // The gap here is 16.dp, against 8.dp after the heading, so the title sits further from the
    // heading than the heading does from what follows.
    Spacer(Modifier.height(16.dp))
    Text(
        text = "实用工具",
        color = AuthColors.ink,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
}
