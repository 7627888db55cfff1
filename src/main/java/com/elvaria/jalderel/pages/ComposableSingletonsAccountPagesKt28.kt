/*
 * Provides a lazy-list item that contains nothing but a fixed 16dp spacer, giving a constant gap
 * wherever the list places it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp

internal object ComposableSingletonsAccountPagesKt28 {
    /**
     * size sets both width and height, so the gap is 16dp whether the list scrolls vertically or
     * horizontally.
     */
    @kotlin.jvm.JvmField
    var spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(16.dp))
    }

    fun getSpacerLambda(): @Composable LazyItemScope.() -> Unit {
        return spacerLambda
    }
}
