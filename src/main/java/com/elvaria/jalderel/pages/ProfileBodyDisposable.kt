/*
 * Clears the owner's view-model store when the Compose effect holding this result is disposed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

class ProfileBodyDisposable(private val owner: ZhujViewModelOwner) : DisposableEffectResult {
    override fun dispose() {
        owner.viewModelStore.clear()
    }
}
