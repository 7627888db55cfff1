// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.unit

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp as androidxDp
import androidx.compose.ui.unit.sp as androidxSp

typealias Dp = androidx.compose.ui.unit.Dp

typealias Density = androidx.compose.ui.unit.Density

typealias IntOffset = androidx.compose.ui.unit.IntOffset

typealias IntSize = androidx.compose.ui.unit.IntSize

typealias Constraints = androidx.compose.ui.unit.Constraints

typealias LayoutDirection = androidx.compose.ui.unit.LayoutDirection

inline val Int.dp: Dp get() = androidxDp

inline val Double.dp: Dp get() = androidxDp

inline val Float.dp: Dp get() = androidxDp

inline val Int.sp: TextUnit get() = androidxSp

inline val Double.sp: TextUnit get() = androidxSp

inline val Float.sp: TextUnit get() = androidxSp

fun Density(density: Float, fontScale: Float = 1f): Density = androidx.compose.ui.unit.Density(density, fontScale)

fun IntOffset(x: Int, y: Int): IntOffset = androidx.compose.ui.unit.IntOffset(x, y)
