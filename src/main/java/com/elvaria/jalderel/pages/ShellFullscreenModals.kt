package com.elvaria.jalderel.pages

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Kotlin form of ShellFullscreenModals.java (its decompiled copy, which Kotlin callers cannot call
 * as an object). Process-wide state for two boolean flags, exposed read-only; only syncUpdate and
 * syncPromo write them.
 */
object ShellFullscreenModals {
    // Both flows start false.
    private val _updateVisible = MutableStateFlow(false)
    private val _promoOffer = MutableStateFlow(false)

    /** Callers get a read-only view and cannot set the flag themselves. */
    val promoOffer: StateFlow<Boolean> = _promoOffer.asStateFlow()
    val updateVisible: StateFlow<Boolean> = _updateVisible.asStateFlow()

    /** True while either flag is set; reads current values directly. */
    val isBlocking: Boolean get() = _updateVisible.value || _promoOffer.value

    fun syncUpdate(visible: Boolean) {
        // A StateFlow only emits when the value actually changes.
        _updateVisible.value = visible
    }

    fun syncPromo(offered: Boolean) {
        _promoOffer.value = offered
    }
}
