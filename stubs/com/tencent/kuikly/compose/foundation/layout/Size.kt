// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxHeight as androidxFillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize as androidxFillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth as androidxFillMaxWidth
import androidx.compose.foundation.layout.height as androidxHeight
import androidx.compose.foundation.layout.heightIn as androidxHeightIn
import androidx.compose.foundation.layout.offset as androidxOffset
import androidx.compose.foundation.layout.padding as androidxPadding
import androidx.compose.foundation.layout.size as androidxSize
import androidx.compose.foundation.layout.width as androidxWidth
import androidx.compose.foundation.layout.widthIn as androidxWidthIn
import androidx.compose.foundation.layout.wrapContentWidth as androidxWrapContentWidth

fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = androidxFillMaxHeight(fraction)

fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = androidxFillMaxSize(fraction)

fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = androidxFillMaxWidth(fraction)

fun Modifier.height(height: Dp): Modifier = androidxHeight(height)

fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = androidxHeightIn(min, max)

fun Modifier.width(width: Dp): Modifier = androidxWidth(width)

fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = androidxWidthIn(min, max)

fun Modifier.size(size: Dp): Modifier = androidxSize(size)

fun Modifier.size(width: Dp, height: Dp): Modifier = androidxSize(width, height)

fun Modifier.wrapContentWidth(align: Alignment.Horizontal = Alignment.CenterHorizontally, unbounded: Boolean = false): Modifier =
    androidxWrapContentWidth(align, unbounded)

fun Modifier.offset(x: Dp = 0.dp, y: Dp = 0.dp): Modifier = androidxOffset(x, y)

fun Modifier.offset(offset: Density.() -> IntOffset): Modifier = androidxOffset(offset)

fun Modifier.padding(all: Dp): Modifier = androidxPadding(all)

fun Modifier.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): Modifier = androidxPadding(horizontal, vertical)

fun Modifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): Modifier =
    androidxPadding(start, top, end, bottom)

fun Modifier.padding(paddingValues: PaddingValues): Modifier = androidxPadding(paddingValues)
