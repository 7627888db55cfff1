package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

/**
 * Clears the [ZhujViewModelOwner]'s view model store when the log list leaves composition.
 */
class LogListDisposable(private val owner: ZhujViewModelOwner) : DisposableEffectResult {
    override fun dispose() {
        // Clearing the store drops every view model this owner holds at once.
        owner.viewModelStore.clear()
    }
}
