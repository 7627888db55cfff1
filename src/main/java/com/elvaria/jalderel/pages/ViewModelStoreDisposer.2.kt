package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

/**
 * Returned from a DisposableEffect, so leaving composition clears the owner's view model store.
 */
class ViewModelStoreDisposer(private val owner: ZhujViewModelOwner) : DisposableEffectResult {
    override fun dispose() {
        owner.viewModelStore.clear()
    }
}
