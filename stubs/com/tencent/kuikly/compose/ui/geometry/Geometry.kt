// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.geometry

typealias Offset = androidx.compose.ui.geometry.Offset

typealias Rect = androidx.compose.ui.geometry.Rect

typealias RoundRect = androidx.compose.ui.geometry.RoundRect

typealias Size = androidx.compose.ui.geometry.Size

fun Offset(x: Float, y: Float): Offset = androidx.compose.ui.geometry.Offset(x, y)
