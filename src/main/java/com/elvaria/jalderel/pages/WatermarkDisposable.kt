/*
 * Compose effect cleanup that clears the owner's ViewModel store when disposed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult

class WatermarkDisposable(private val owner: ZhujViewModelOwner) : DisposableEffectResult {
    override fun dispose() {
        owner.viewModelStore.clear()
    }
}
