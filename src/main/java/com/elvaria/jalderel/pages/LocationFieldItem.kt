/*
 * Binds the shared construction-location text state to an OrderField, passing its current value
 * down and writing each edit straight back into that same state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class LocationFieldItem(private val locationPart: MutableState<String>) {
    companion object {
        /**
         * Stores the edit as typed, with no trimming or validation.
         */
        private fun updateLocationPart(state: MutableState<String>, value: String) { state.value = value }
    }

    @Composable
    operator fun invoke(item: LazyItemScope) {
        OrderField("施工部位", locationPart.value, onValueChange = remember { { value: String -> updateLocationPart(locationPart, value) } })
    }
}
