// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui

typealias Modifier = androidx.compose.ui.Modifier

typealias Alignment = androidx.compose.ui.Alignment

typealias UiComposable = androidx.compose.ui.UiComposable
