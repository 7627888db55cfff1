package com.elvaria.jalderel.ui

import com.tencent.kuikly.compose.ui.text.input.TextFieldValue

/**
 * A Compose-shaped field: the APP owns the text/selection; typing and caret
 * moves are REPORTED up via [onValueChange].
 */
class CaretField(
    val value: TextFieldValue,
    val onValueChange: (TextFieldValue) -> Unit,
)
