/*
 * Finishes a hold-to-talk recording: it waits for the start gate, ends the recording, then settles
 * the voice state according to the phase captured before the end. A too-short press shows briefly,
 * then returns to idle. A recognizing press either hands the audio path to the audio callback or
 * runs recognition and delivers text or an error. Callbacks are read through State at call time,
 * so the newest lambdas are used. The shared sealing flag is cleared on every exit.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.State
import com.elvaria.jalderel.bridge.withVoiceBridge
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AiHoldToTalkBarFinish(
    private val gate: CompletableDeferred<String>?,
    private val state: AiVoiceState,
    private val cancel: Boolean,
    private val immediate: AiVoicePhase,
    private val dur: Long,
    private val sealing: BooleanArray,
    private val latestEnd: State<() -> String>,
    private val latestOnError: State<(String) -> Unit>,
    private val latestOnAudio: State<((String, Long) -> Unit)?>,
    private val latestRecognize: State<suspend (String) -> Pair<String, String?>>,
    private val latestOnText: State<(String) -> Unit>,
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            paintJalderelFrame()
            // "ok" → 录音已就绪;"ERR:..." → 录音失败及原因;没有 gate 视为没有录音
            val b = gate?.await() ?: "ERR:没有录音"
            if (b != "ok") {  // 录音失败:结束录音 + 回 idle,未取消时回显错误
                // Even on a failed start the recording is still ended and its result ignored, so
                // the recorder is not left running.
                withVoiceBridge { runCatching { latestEnd.value() } }
                if (state.phase != AiVoicePhase.Idle) { state.phase = AiVoicePhase.Idle; paintJalderelFrame() }
                // An error is reported only when not cancelled; a bare "ERR:" falls back to the
                // microphone-busy message.
                if (!cancel) latestOnError.value(b.removePrefix("ERR:").ifBlank {
                    "麦克风被占用或无法录音，请稍后再试"
                })
                return
            }
            // 结束录音拿到音频路径;结束失败时按空结果处理
            val p = withVoiceBridge { runCatching { latestEnd.value() }.getOrDefault("") }
            // 按结束前快照的 phase 收口
            when (immediate) {
                AiVoicePhase.TooShort -> {
                    // 过短提示停留一会儿再回 idle
                    delay(1000L)
                    // The phase is checked again after the delay, so a phase set by something else
                    // during that second is left untouched.
                    if (state.phase == AiVoicePhase.TooShort) {
                        state.phase = AiVoicePhase.Idle; paintJalderelFrame()
                    }
                }
                // A blank path covers both an empty end result and a failed end call, since the
                // end call above defaults to "" on failure.
                AiVoicePhase.Recognizing -> if (p.startsWith("ERR:") || p.isBlank()) {
                    state.phase = AiVoicePhase.Idle; paintJalderelFrame()
                    latestOnError.value(p.removePrefix("ERR:").ifBlank { "没听清，请再说一次" })
                } else if (latestOnAudio.value != null) {
                    // 有音频回调时直接交出音频,不做识别
                    state.phase = AiVoicePhase.Idle; paintJalderelFrame()
                    latestOnAudio.value?.invoke(p, dur)
                } else {
                    // 识别结果 = (文字, 错误信息);识别抛异常时取异常信息作为错误
                    val (text, error) = runCatching { latestRecognize.value(p) }
                        .getOrElse { Pair("", it.message ?: "没听清，请再说一次") }
                    // Phase becomes Idle before the text or error callback runs, but the repaint
                    // happens only once, after the callback.
                    state.phase = AiVoicePhase.Idle
                    val fill = text.trim()
                    if (fill.isNotEmpty()) {
                        state.voiceMode = false  // 拿到文字,切回文字输入
                        latestOnText.value(fill)
                    } else if (!error.isNullOrBlank()) {
                        latestOnError.value(error)
                    } else {
                        latestOnError.value("没听清，请再说一次")
                    }
                    paintJalderelFrame()
                }
                else -> {}
            }
        } finally {
            // In finally, so the early return, the delay's cancellation or a thrown callback all
            // still clear sealing[0].
            sealing[0] = false
        }
    }
}
