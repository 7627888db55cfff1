/*
 * Holds app-wide state for a two-step feature guide and a counted soft-blocking flag, both
 * published as read-only StateFlows. bootstrapA starts the guide at step 1 unless prefs record it
 * as done, advanceToStep2 only moves step 1 to step 2, and completeA saves completion and resets
 * the step to 0.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.core.module.SharedPreferencesModule
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object FeatureGuideSession {
    private var softBlockCount: Int = 0

    private val _aStep = MutableStateFlow(0) // 0 = guide finished or not shown, 1 and 2 = current guide step
    val aStep: StateFlow<Int> = _aStep.asStateFlow()

    private val _softBlocking = MutableStateFlow(false)
    val softBlocking: StateFlow<Boolean> = _softBlocking.asStateFlow()

    fun beginSoftBlocking() {
        softBlockCount += 1
        _softBlocking.value = true
    }

    fun endSoftBlocking() {
        // Extra end calls clamp at zero, so the flag clears only once every begin has been
        // matched.
        softBlockCount = (softBlockCount - 1).coerceAtLeast(0)
        _softBlocking.value = softBlockCount > 0
    }

    fun advanceToStep2() {
        if (_aStep.value == 1) _aStep.value = 2
    }

    private var bootstrappedFor: String = ""
    fun bootstrapA(prefs: SharedPreferencesModule, userId: String) {
        val key = userId.ifBlank { "_" }
        // Re-bootstrapping the same user mid-guide returns early, so step 2 is never reset to 1.
        if (bootstrappedFor == key && _aStep.value != 0) return
        bootstrappedFor = key
        _aStep.value = if (isFeatureGuideADone(prefs, userId)) 0 else 1
    }

    fun completeA(prefs: SharedPreferencesModule, userId: String) {
        markFeatureGuideADone(prefs, userId)
        _aStep.value = 0
    }
}
