/*
 * Shows the message held in a shared error state through AuthError, and redraws whenever that
 * value changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.AuthError

internal class ZhujPrivacyErrorItem(
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        AuthError(error.value)
    }
}
