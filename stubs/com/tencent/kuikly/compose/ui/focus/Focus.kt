// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged as androidxOnFocusChanged

typealias FocusManager = androidx.compose.ui.focus.FocusManager

typealias FocusState = androidx.compose.ui.focus.FocusState

fun Modifier.onFocusChanged(onFocusChanged: (FocusState) -> Unit): Modifier = androidxOnFocusChanged(onFocusChanged)
