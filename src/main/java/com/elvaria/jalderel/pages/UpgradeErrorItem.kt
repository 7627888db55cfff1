/*
 * Shows the shared error message as a lazy list item by passing error.value to AuthError, so the
 * item recomposes whenever that state changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.ui.AuthError

internal class UpgradeErrorItem(
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            AuthError(error.value)
        }
    }
}
