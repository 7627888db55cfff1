// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.text.font

typealias FontWeight = androidx.compose.ui.text.font.FontWeight
