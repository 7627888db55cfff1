/*
 * Binds the shared reason text state to an OrderField, passing its current value down and writing
 * each edit straight back into that same state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class ReasonFieldItem(private val reason: MutableState<String>) {
    companion object {
        /**
         * Stores the edit as typed, with no trimming or validation.
         */
        private fun updateReason(state: MutableState<String>, value: String) { state.value = value }
    }

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val reasonValue = reason.value
        OrderField("事由", reasonValue, onValueChange = remember { { value: String -> updateReason(reason, value) } })
    }
}
