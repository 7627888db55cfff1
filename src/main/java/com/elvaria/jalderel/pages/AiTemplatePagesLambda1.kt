package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import foundation.Spacer
import layout.ModifierSizeExt
import lazylist.LazyItemScope
import graphics.path.EmptyModifier

/** List item holding a spacer of 24. */
internal val aiTemplatePagesLambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(ModifierSizeExt.height(EmptyModifier, 24f))
}
