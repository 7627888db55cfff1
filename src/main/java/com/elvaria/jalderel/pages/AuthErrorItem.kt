/*
 * Renders the shared error message as a list item; reading error.value makes it recompose whenever
 * that message changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.ui.AuthError

class AuthErrorItem(private val error: MutableState<String?>) {
    @Composable
    fun invoke(item: LazyItemScope) {
        AuthError(error.value)
    }
}
