// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.background as androidxBackground
import androidx.compose.foundation.border as androidxBorder
import androidx.compose.foundation.clickable as androidxClickable

typealias ScrollState = androidx.compose.foundation.ScrollState

fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier = androidxBackground(color, shape)

fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier = androidxBorder(width, color, shape)

fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = androidxClickable(enabled, onClickLabel, role, onClick)

fun Modifier.clickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = androidxClickable(interactionSource, indication, enabled, onClickLabel, role, onClick)

@Composable
fun Image(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) = androidx.compose.foundation.Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
