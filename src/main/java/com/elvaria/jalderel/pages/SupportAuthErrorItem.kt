/*
 * Renders the current auth error text as a lazy-list item, recomposing whenever the shared error
 * state changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.AuthError

internal class SupportAuthErrorItem(private val error: MutableState<String>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AuthError(error.value)
    }
}
