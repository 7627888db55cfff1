/*
 * Removes a lifecycle observer from its owner's registry when the Compose effect ends, then tells
 * the LoginViewModel the page is no longer resumed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult
import ea.d_2
import ea.f_2

class LoginModelDisposer(
    private val lifecycleOwner: f_2,
    private val observer: d_2,
    private val vm: LoginViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // unregister the observer from the owner's lifecycle registry
        val registry = (lifecycleOwner as z5.f_2).a
        registry.c("removeObserver")
        registry.b.remove(observer)
        vm.onPageResumed(false)
    }
}
