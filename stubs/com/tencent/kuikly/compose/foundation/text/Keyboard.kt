// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.foundation.text

typealias KeyboardActions = androidx.compose.foundation.text.KeyboardActions

typealias KeyboardOptions = androidx.compose.foundation.text.KeyboardOptions
