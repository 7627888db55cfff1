/*
 * Click handler that selects a feedback category by writing its fixed value into the shared
 * category state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

private class FeedbackCategoryClick(
    private val value: String,
    private val categoryState: MutableState<String>,
) : () -> Unit {
    fun applyCategory() {
        categoryState.value = value
    }

    override fun invoke() {
        applyCategory()
    }
}
