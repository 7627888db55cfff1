package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp

/** List item holding a spacer of 24. */
internal val aiTemplatePagesLambda1: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}
