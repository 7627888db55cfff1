// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.input.pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput as androidxPointerInput

typealias AwaitPointerEventScope = androidx.compose.ui.input.pointer.AwaitPointerEventScope

typealias PointerInputChange = androidx.compose.ui.input.pointer.PointerInputChange

typealias PointerEvent = androidx.compose.ui.input.pointer.PointerEvent

typealias PointerEventPass = androidx.compose.ui.input.pointer.PointerEventPass

typealias PointerInputScope = androidx.compose.ui.input.pointer.PointerInputScope

fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    androidxPointerInput(key1, block)
