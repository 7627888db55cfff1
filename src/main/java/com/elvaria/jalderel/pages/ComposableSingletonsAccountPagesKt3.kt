/*
 * Provides the loading-state item for a lazy list: a full-width box with a 14sp brand-ink label
 * reading "loading…" pinned to its top center.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal object ComposableSingletonsAccountPagesKt3 {
    /**
     * Because padding is only vertical, the item's height is the text height plus 96dp, which
     * leaves clear space above and below the label. TopCenter with fillMaxWidth centers the label
     * across the whole row.
     */
    @kotlin.jvm.JvmField
    var loadingLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
            contentAlignment = Alignment.TopCenter,
            content = {
                Text(
                    text = "加载中…",
                    color = AuthColors.brandInk,
                    fontSize = 14.sp,
                )
            },
        )
    }

    /**
     * Returns the stored field rather than a new lambda, so assigning a different value to
     * loadingLambda changes what every later call returns.
     */
    fun getLoadingLambda(): @Composable LazyItemScope.() -> Unit {
        return loadingLambda
    }
}
