package com.elvaria.jalderel.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 各边安全距离。
data class ZhujInsets(
    val top: Dp = 0.dp,
    val bottom: Dp = 0.dp,
    val left: Dp = 0.dp,
    val right: Dp = 0.dp,
)
