/*
 * Shows the profile-editing error text and success text, both held in shared states, as one lazy
 * list item.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo

internal class EditProfileErrorItem(
    private val errorState: MutableState<String>,
    private val successState: MutableState<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        AuthError(errorState.value)
        // A blank success message becomes null, so AuthInfo never receives an empty or
        // whitespace-only string.
        AuthInfo(successState.value.takeUnless(String::isBlank))
    }
}
