// Stands in for the UI framework's compose API (com.tencent.kuikly.compose.*): hands on to Jetpack Compose (androidx.compose.*).
package com.tencent.kuikly.compose.ui.text.input

typealias KeyboardType = androidx.compose.ui.text.input.KeyboardType

typealias KeyboardCapitalization = androidx.compose.ui.text.input.KeyboardCapitalization

typealias TextFieldValue = androidx.compose.ui.text.input.TextFieldValue
