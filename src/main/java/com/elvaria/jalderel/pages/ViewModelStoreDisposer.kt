package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

class ViewModelStoreDisposer(private val owner: ZhujViewModelOwner) : DisposableEffectResult {
    override fun dispose() {
        // Runs once when this effect leaves composition, tying the store's call to the screen's
        // lifetime.
        owner.viewModelStore.a()
    }
}
