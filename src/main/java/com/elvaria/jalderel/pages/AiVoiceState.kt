package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Compose-observable state for the voice bar, which startRecording resets to Idle with cancelZone
 * off on failure. bars starts as five 8f values.
 */
class AiVoiceState {
    var voiceMode by mutableStateOf(false)
    var phase by mutableStateOf(AiVoicePhase.Idle)
    var cancelZone by mutableStateOf(false)
    var elapsedMs by mutableStateOf(0L)
    var bars by mutableStateOf(List(5) { 8f })
    var barEpoch by mutableStateOf(0)
}
