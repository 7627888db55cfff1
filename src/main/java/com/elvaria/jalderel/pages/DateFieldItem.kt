/*
 * Binds the shared date text state to an OrderField, passing its current value down and writing
 * each edit back into that state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class DateFieldItem(private val date: MutableState<String>) {
    companion object {
        /**
         * Replaces the whole value with no trimming or format check.
         */
        private fun updateDate(state: MutableState<String>, value: String) { state.value = value }
    }

    @Composable
    operator fun invoke(item: LazyItemScope) {
        OrderField("日期", date.value, onValueChange = remember { { value: String -> updateDate(date, value) } })
    }
}
