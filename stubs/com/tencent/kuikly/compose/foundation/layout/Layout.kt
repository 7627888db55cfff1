// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

typealias Arrangement = androidx.compose.foundation.layout.Arrangement

typealias BoxScope = androidx.compose.foundation.layout.BoxScope

typealias BoxWithConstraintsScope = androidx.compose.foundation.layout.BoxWithConstraintsScope

typealias RowScope = androidx.compose.foundation.layout.RowScope

typealias PaddingValues = androidx.compose.foundation.layout.PaddingValues

fun PaddingValues(all: Dp): PaddingValues = androidx.compose.foundation.layout.PaddingValues(all)

fun PaddingValues(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): PaddingValues =
    androidx.compose.foundation.layout.PaddingValues(horizontal, vertical)

fun PaddingValues(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): PaddingValues =
    androidx.compose.foundation.layout.PaddingValues(start, top, end, bottom)

@Composable
inline fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) = androidx.compose.foundation.layout.Box(modifier, contentAlignment, propagateMinConstraints, content)

@Composable
fun Box(modifier: Modifier) = androidx.compose.foundation.layout.Box(modifier)

@Composable
fun BoxWithConstraints(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) = androidx.compose.foundation.layout.BoxWithConstraints(modifier, contentAlignment, propagateMinConstraints, content)

@Composable
inline fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: androidx.compose.foundation.layout.Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) = androidx.compose.foundation.layout.Column(modifier, verticalArrangement, horizontalAlignment, content)

@Composable
inline fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: androidx.compose.foundation.layout.Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) = androidx.compose.foundation.layout.Row(modifier, horizontalArrangement, verticalAlignment, content)

@Composable
fun Spacer(modifier: Modifier) = androidx.compose.foundation.layout.Spacer(modifier)
