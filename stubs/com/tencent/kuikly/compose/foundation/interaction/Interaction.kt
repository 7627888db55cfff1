// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation.interaction

typealias Interaction = androidx.compose.foundation.interaction.Interaction

typealias MutableInteractionSource = androidx.compose.foundation.interaction.MutableInteractionSource
