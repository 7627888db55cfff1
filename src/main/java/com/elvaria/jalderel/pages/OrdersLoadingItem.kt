/*
 * Shows a fixed "loading" placeholder line as a lazy-list item, in 13 sp secondary-colour text
 * padded 12 dp on every side.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/**
 * It holds no state or callbacks, so whichever list includes it decides when it shows or hides.
 */
internal val ordersLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "加载中…",
        modifier = Modifier.padding(12.dp),
        color = AuthColors.secondary,
        fontSize = 13.sp,
    )
}
