/*
 * Runs the begin callback on the voice bridge, completes the caller's gate with its result, and on
 * any result other than "ok" cancels the tick job and releases slot 0 of beginGate. Only while
 * still Recording does it also return to Idle, repaint and report the error.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elvaria.jalderel.bridge.withVoiceBridge
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 执行 [startRecording] 所需的上下文。
 */
internal class AiVoiceRecordAction(
    val gate: CompletableDeferred<String>,
    val beginGate: Array<CompletableDeferred<String>?>,
    val state: AiVoiceState,
    val latestBegin: State<() -> String>,
    val tickJob: MutableState<Job?>,
    val latestOnError: State<(String) -> Unit>,
)

/** 调起 begin；抛出异常时吞成 ERR 串返回。 */
private fun invokeBeginOrError(latestBegin: State<() -> String>): String {
    return try {
        // Any Throwable becomes an "ERR:" string, so the gate below is still completed.
        latestBegin.value.invoke()
    } catch (e: Throwable) {
        "ERR:" + (e.message ?: "无法开始录音")
    }
}

/** 在语音桥上调起 begin 并完成门；未返回 ok 时停止计时、回到空闲态并报告错误。 */
internal suspend fun CoroutineScope.startRecording(action: AiVoiceRecordAction) {
    val result = withVoiceBridge { invokeBeginOrError(action.latestBegin) }
    val gate = action.gate
    // A gate that was completed elsewhere first keeps that first value.
    if (!gate.isCompleted) {
        gate.complete(result)
    }
    if (result == "ok") return

    action.tickJob.value?.cancel()
    action.tickJob.value = null
    // The identity check leaves a different gate in slot 0 untouched.
    if (action.beginGate[0] === gate) action.beginGate[0] = null
    // If the phase already left Recording, no error is reported.
    if (action.state.phase == AiVoicePhase.Recording) {
        action.state.phase = AiVoicePhase.Idle
        action.state.cancelZone = false
        paintJalderelFrame()
        // A null exception message yields "ERR:", whose blank remainder selects the default
        // message.
        val raw = result.removePrefix("ERR:")
        action.latestOnError.value(
            if (raw.isBlank()) "麦克风被占用或无法录音，请稍后再试" else raw,
        )
    }
}
