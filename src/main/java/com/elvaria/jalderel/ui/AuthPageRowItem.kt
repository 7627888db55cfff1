/*
 * Wraps any content in a full-width column that stacks from the top and places its children
 * horizontally by rowAlign.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier

@Composable
internal fun AuthPageRowItem(rowAlign: Alignment.Horizontal, content: @Composable () -> Unit) {
    // Full width is what lets rowAlign shift the content at all.
    Column(
        Modifier.fillMaxWidth(1f),
        Arrangement.Top,
        rowAlign,
    ) {
        content()
    }
}
