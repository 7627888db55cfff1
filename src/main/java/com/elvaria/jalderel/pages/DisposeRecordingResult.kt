/*
 * On dispose it stops the tick job, takes and clears the pending start gate, and releases the
 * voice bridge if it is still recording or a gate was pending. It then resets the phase to Idle
 * and clears cancelZone.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elvaria.jalderel.bridge.releaseVoiceBridge
import com.elvaria.jalderel.bridge.voiceBridgeHopsOffCaller
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

class DisposeRecordingResult(private val beginGate: Array<CompletableDeferred<String>?>, private val beginJob: Array<Job?>, private val state: AiVoiceState, private val tickJob: MutableState<Job?>, private val latestEnd: State<() -> String>): DisposableEffectResult {

    override fun dispose() {
        tickJob.value?.cancel(); tickJob.value = null
        val gate = beginGate[0]; beginGate[0] = null
        // 只有桥接不离开调用方时才在此取消 beginJob
        if (!voiceBridgeHopsOffCaller) beginJob[0]?.cancel()
        // 仍在录音或还有未完成的 gate 时释放录音
        if (state.phase == AiVoicePhase.Recording || gate != null) releaseVoiceBridge(run {
            // The gate is handed to the release step only when the bridge hops off the caller;
            // otherwise it is released without one.
            if (voiceBridgeHopsOffCaller) ReleaseGateStep(gate)
            else null
        }, ReleaseEndStep(latestEnd))
        beginJob[0] = null
        state.phase = AiVoicePhase.Idle; state.cancelZone = false
    }
}
