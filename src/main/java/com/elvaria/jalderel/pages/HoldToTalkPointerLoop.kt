/*
 * Handles one hold-to-talk press. On the first down it starts recording only when state is Idle
 * and latestBusy is false, then follows that pointer until it is released. While recording, an
 * upward drag past cancelPx flips state.cancelZone and launches a repaint. Release calls finish
 * with the current cancelZone. If the coroutine is cancelled during Recording, it calls finish
 * with cancel true and then rethrows. The array and State parameters are shared slots passed
 * through to startRecording and finish.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/** 按住说话的手势处理：上滑超过 cancelPx 进入取消区，松手时结束录音。 */
internal suspend fun AwaitPointerEventScope.holdToTalkPointerLoop(
    state: AiVoiceState,
    sessionStart: LongArray,
    cancelPx: Float,
    scope: CoroutineScope,
    latestBusy: State<Boolean>,
    sealing: BooleanArray,
    beginGate: Array<Deferred<String?>?>,
    beginJob: Array<Job?>,
    tickJob: MutableState<Job?>,
    latestEnd: State<() -> Unit>,
    latestOnError: State<ErrorAction>,
    latestOnAudio: State<AudioFrameAction>,
    latestRecognize: State<AudioUploadAction?>,
    latestOnText: State<TextAction?>,
    latestBegin: State<(() -> Unit)?>,
) {
    // Stays false when the press lands while not Idle or while busy; such a press is still
    // consumed but never reaches finish.
    var recordingSession = false
    var startEventTimeNanos = 0L
    try {
        val down = awaitFirstDown(requireUnconsumed = false)
        if (state.phase == AiVoicePhase.Idle && !latestBusy.value) {
            recordingSession =
                startRecording(
                    sealing,
                    beginGate,
                    sessionStart,
                    state,
                    scope,
                    beginJob,
                    tickJob,
                    latestEnd,
                    latestOnError,
                    latestOnAudio,
                    latestRecognize,
                    latestOnText,
                    latestBegin,
                )
        }
        if (recordingSession) {
            // A local copy means finish gets this gesture's start time even if sessionStart[0]
            // changes later.
            startEventTimeNanos = sessionStart[0]
        }
        down.consume()
        // Y grows downward, so startY minus the current y measures the upward drag.
        val startY = down.position.y
        while (true) {
            val batch = awaitPointerEvent()
            // If the original pointer drops out of the batch, the loop ends without calling
            // finish.
            val ptr =
                batch.changes.firstOrNull {
                    it.id == down.id
                } ?: break
            if (recordingSession && state.phase == AiVoicePhase.Recording) {
                // Example: startY 800, y 650, cancelPx 100 gives 150 > 100, so cancel; at y 720
                // the drag is 80, so no cancel.
                val cancel = startY - ptr.position.y > cancelPx
                // It writes and repaints only when the zone flips, not on every move.
                if (cancel != state.cancelZone) {
                    state.cancelZone = cancel
                    scope.launch { holdToTalkFrameLoop() }
                }
            }
            if (ptr.pressed) {
                ptr.consume()
                continue
            }
            // The finger has lifted, so the cancel decision uses the last cancelZone value.
            if (recordingSession) {
                finish(
                    sessionStart,
                    state,
                    sealing,
                    beginGate,
                    scope,
                    tickJob,
                    latestEnd,
                    latestOnError,
                    latestOnAudio,
                    latestRecognize,
                    latestOnText,
                    state.cancelZone,
                    startEventTimeNanos,
                )
            }
            break
        }
    } catch (e: CancellationException) {
        // A recording interrupted by cancellation counts as a cancel, which is why true is passed
        // below.
        if (recordingSession && state.phase == AiVoicePhase.Recording) {
            finish(
                sessionStart,
                state,
                sealing,
                beginGate,
                scope,
                tickJob,
                latestEnd,
                latestOnError,
                latestOnAudio,
                latestRecognize,
                latestOnText,
                true,
                startEventTimeNanos,
            )
        }
        // Rethrows so the cancellation still propagates to the caller.
        throw e
    }
}
