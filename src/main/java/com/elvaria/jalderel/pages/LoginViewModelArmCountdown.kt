/*
 * Ticks down once per second, writing each remaining value into state and repainting.
 */
package com.elvaria.jalderel.pages

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun LoginViewModel.armCountdown(seconds: Int, gen: Int) {
    var remaining = seconds
    while (coroutineContext.isActive && gen == countdownGen && remaining > 0) {
        delay(1_000)
        // Re-checks gen after sleeping, so a countdown superseded during the delay writes nothing.
        if (gen != countdownGen) return
        remaining -= 1
        _state.value = _state.value.copy(countdownSeconds = remaining)
        paint()
    }
}
