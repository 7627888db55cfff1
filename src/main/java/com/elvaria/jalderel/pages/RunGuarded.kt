/*
 * Runs a profile action and records any failure message in the state. It then either reloads, or
 * clears pendingAction and repaints.
 */
package com.elvaria.jalderel.pages

import java.util.concurrent.CancellationException

suspend fun ProfileViewModel.runGuarded(block: suspend () -> Boolean, gen: Int) {
    // Starts as true, so an action that throws still leads to a full reload.
    var reload = true
    try {
        reload = block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        val msg = e.message
        val display = if (msg == null) "操作失败" else if (msg.isBlank().not()) msg else "操作失败"
        _state.value = _state.value.copy(error = display)
    }
    if (gen != generation) return
    if (reload) {
        load()
    } else {
        _state.value = _state.value.copy(pendingAction = "")
        paint()
    }
}
