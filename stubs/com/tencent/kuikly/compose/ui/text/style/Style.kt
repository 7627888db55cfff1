// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.text.style

typealias TextAlign = androidx.compose.ui.text.style.TextAlign

typealias TextOverflow = androidx.compose.ui.text.style.TextOverflow
