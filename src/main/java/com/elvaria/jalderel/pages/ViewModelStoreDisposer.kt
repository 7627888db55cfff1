/*
 * Clears the owner's view model store when the Compose disposable effect that returned this object
 * is disposed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

class ViewModelStoreDisposer(private val owner: ZhujViewModelOwner) : DisposableEffectResult {
    override fun dispose() {
        owner.viewModelStore.clear()
    }
}
