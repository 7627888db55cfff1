// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.graphics

import androidx.compose.ui.graphics.luminance as androidxLuminance

typealias Color = androidx.compose.ui.graphics.Color

typealias SolidColor = androidx.compose.ui.graphics.SolidColor

typealias Shape = androidx.compose.ui.graphics.Shape

typealias Brush = androidx.compose.ui.graphics.Brush

typealias Outline = androidx.compose.ui.graphics.Outline

typealias Path = androidx.compose.ui.graphics.Path

typealias GraphicsLayerScope = androidx.compose.ui.graphics.GraphicsLayerScope

typealias TransformOrigin = androidx.compose.ui.graphics.TransformOrigin

fun Color(color: Long): Color = androidx.compose.ui.graphics.Color(color)

fun Color(color: Int): Color = androidx.compose.ui.graphics.Color(color)

fun Color(red: Int, green: Int, blue: Int, alpha: Int = 0xFF): Color = androidx.compose.ui.graphics.Color(red, green, blue, alpha)

fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color = androidx.compose.ui.graphics.Color(red, green, blue, alpha)

val RectangleShape: Shape get() = androidx.compose.ui.graphics.RectangleShape

fun Color.luminance(): Float = androidxLuminance()
