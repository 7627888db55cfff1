package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import foundation.Spacer
import layout.ModifierSizeExt
import lazylist.LazyItemScope
import graphics.path.EmptyModifier

/** List item holding a spacer of 120. */
internal val logPagesLambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(ModifierSizeExt.height(EmptyModifier, 120f))
}
