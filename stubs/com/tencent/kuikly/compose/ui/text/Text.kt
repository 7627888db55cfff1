// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.text

typealias TextStyle = androidx.compose.ui.text.TextStyle
