/*
 * Supplies a lazy-list item that draws nothing but a fixed 16 dp vertical gap between its
 * neighbouring items.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp

internal val AccountPagesLambda10: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}
