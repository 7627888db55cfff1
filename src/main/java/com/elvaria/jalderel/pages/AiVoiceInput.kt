/*
 * Hold-to-talk voice input, built as Compose-style UI that reads and writes a shared AiVoiceState.
 * AiHoldToTalkBar runs each session: a press calls beginVoice in its own coroutine and starts a
 * ticker that updates elapsed time and random waveform bars every 100 ms. Dragging up arms cancel.
 * Release, or reaching the 60 s cap, calls finish, which picks the final phase, waits for
 * beginVoice to settle, calls endVoice and passes the audio to onAudio or recognize. AiVoiceCard
 * draws the same state as a waveform and timer, a spinner or a too-short notice, so it only
 * reflects a session when given the AiVoiceState the bar writes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.gestures.awaitEachGesture
import com.tencent.kuikly.compose.foundation.gestures.awaitFirstDown
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.CircularProgressIndicator
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.platform.LocalDensity
import com.tencent.kuikly.compose.ui.platform.LocalFocusManager
import com.tencent.kuikly.compose.ui.platform.LocalSoftwareKeyboardController
import com.tencent.kuikly.compose.ui.text.TextStyle
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.ui.JalderelKeepPainting
import com.elvaria.jalderel.ui.LocalZhujImeState
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal const val AI_V2_VOICE_INPUT_ENABLED: Boolean = true

/**
 * Sessions shorter than this end in TooShort, and their audio is dropped after endVoice returns.
 */
private const val MIN_MS = 1_000L
/**
 * The ticker finishes the session by itself once elapsed time reaches this value.
 */
private const val MAX_MS = 60_000L
/**
 * From here the card shows a countdown: at 50_500 ms, (60_000 - 50_500 + 999) / 1000 gives 10
 * seconds.
 */
private const val WARN_MS = 50_000L

private val MicGold = Color(0xFFC49A00)
private val BarBg = Color(0xFFFFF4D6)
private val BarStroke = Color(0xFFC49A00)
private val BarLabel = Color(0xFF7A5A00)
private val KeyBg = Color(0xFFF2EFE8)
private val KeyIcon = Color(0xFF5A6472)
private val Ink = Color(0xFF1A1A1A)
private val CancelRed = Color(0xFFD93A2B)

/**
 * Hold-to-talk bar: press starts recording, dragging up past the threshold arms cancel,
 * releasing finishes the session.
 */
@Composable
fun AiHoldToTalkBar(
    state: AiVoiceState,
    busy: Boolean,
    beginVoice: () -> Unit,
    endVoice: () -> String,
    recognize: suspend (String) -> Pair<String, String?> = { Pair("", null) },
    onText: (String) -> Unit = {},
    onAudio: ((String, Long) -> Unit)? = null,
    onError: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // Upward drag distance that arms cancellation
    val cancelPx = with(LocalDensity.current) { 60.dp.toPx() }
    // The ticker coroutine of the current session; it is cancelled whenever a session starts,
    // finishes or fails.
    var tickJob by remember { mutableStateOf<Job?>(null) }
    // One-element arrays act as mutable holders kept across recompositions; the closures read them
    // without causing recomposition. This one holds the zhujNowMillis value taken at the press.
    val sessionStart = remember { longArrayOf(0L) }
    // Completes when the current beginVoice call returns or throws; finish awaits it so endVoice
    // never runs before begin has settled.
    val beginGate = remember { arrayOfNulls<CompletableDeferred<Unit>>(1) }
    // The coroutine running beginVoice, kept so it can be cancelled on dispose.
    val beginJob = remember { arrayOfNulls<Job>(1) }

    // The pointerInput(Unit) block and the launched coroutines are created once, so they read
    // these to get the newest busy value and callbacks, not those from the first composition.
    val latestBusy by rememberUpdatedState(busy)
    val latestOnText by rememberUpdatedState(onText)
    val latestOnAudio by rememberUpdatedState(onAudio)
    val latestOnError by rememberUpdatedState(onError)
    val latestRecognize by rememberUpdatedState(recognize)
    val latestBegin by rememberUpdatedState(beginVoice)
    val latestEnd by rememberUpdatedState(endVoice)

    // On leaving composition this cancels any pending begin and the ticker. If a session is still
    // recording, it sets Idle and calls endVoice, discarding the audio.
    DisposableEffect(Unit) {
        onDispose {
            beginGate[0]?.cancel()
            beginGate[0] = null
            beginJob[0]?.cancel()
            beginJob[0] = null
            tickJob?.cancel()
            tickJob = null
            if (state.phase == AiVoicePhase.Recording) {
                state.phase = AiVoicePhase.Idle
                latestEnd()
            }
        }
    }

    // Set once a session is being finished so it is sealed only once
    val sealing = remember { booleanArrayOf(false) }

    // Seals the session once: it returns at once unless the phase is Recording and no seal is
    // under way. Example phases: a release after 700 ms gives TooShort, after 3_000 ms gives
    // Recognizing, and a release in the cancel zone gives Idle whatever the duration.
    fun finish(cancel: Boolean, startedAt: Long = sessionStart[0]) {
        if (state.phase != AiVoicePhase.Recording || sealing[0]) return
        sealing[0] = true
        tickJob?.cancel()
        tickJob = null
        state.cancelZone = false
        // The gate is taken and cleared here, so the next startRecording installs a fresh one and
        // this call waits only on its own session's begin.
        val gate = beginGate[0]
        beginGate[0] = null
        // Clamped so a clock step backwards cannot yield a negative duration.
        val durationMs = (zhujNowMillis() - startedAt).coerceAtLeast(0L)
        val phase = when {
            cancel -> AiVoicePhase.Idle
            durationMs < MIN_MS -> AiVoicePhase.TooShort
            else -> AiVoicePhase.Recognizing
        }
        // The phase is set synchronously, so the card updates and any second finish from the
        // ticker or the gesture is rejected before the coroutine runs.
        state.phase = phase
        scope.launch {
            try {
                // Let a pending beginVoice settle before stopping the recorder
                runCatching { gate?.await() }
                // endVoice is called even for cancelled or too-short sessions, so the recorder
                // stops; its result is only used for Recognizing.
                val audio = latestEnd()
                if (cancel || phase != AiVoicePhase.Recognizing) return@launch
                // When onAudio is given, it gets the raw audio and duration, and recognize is not
                // called.
                val audioCallback = latestOnAudio
                if (audioCallback != null) {
                    audioCallback(audio, durationMs)
                } else {
                    val (text, error) = latestRecognize(audio)
                    // A non-null error wins and the text is ignored.
                    if (error != null) latestOnError(error) else latestOnText(text)
                }
            } finally {
                // Only Recognizing returns to Idle, so a TooShort notice stays up. Clearing
                // sealing in finally keeps a throwing callback from blocking later sessions.
                if (state.phase == AiVoicePhase.Recognizing) state.phase = AiVoicePhase.Idle
                sealing[0] = false
            }
        }
    }

    fun startRecording(): Boolean {
        // Cleared here so the new session can be finished even if an earlier finish coroutine has
        // not reached its finally yet.
        sealing[0] = false
        val gate = CompletableDeferred<Unit>()
        // An earlier session's gate is cancelled; its waiter in finish survives through
        // runCatching.
        beginGate[0]?.cancel()
        beginGate[0] = gate
        sessionStart[0] = zhujNowMillis()
        state.elapsedMs = 0L
        state.barEpoch = 0
        state.cancelZone = false
        state.phase = AiVoicePhase.Recording
        tickJob?.cancel()
        // Ticks every 100 ms while the phase is Recording, writing elapsed time and bar heights
        // into the state.
        tickJob = scope.launch {
            // Relative bar heights of the waveform, tallest in the middle
            val base = floatArrayOf(0.55f, 0.8f, 1.0f, 0.8f, 0.55f)
            // Pushes pending snapshot writes to observers and calls paintJalderelFrame before the
            // first tick.
            runCatching { Snapshot.sendApplyNotifications() }
            paintJalderelFrame()
            while (state.phase == AiVoicePhase.Recording) {
                val elapsed = zhujNowMillis() - sessionStart[0]
                state.elapsedMs = elapsed.coerceAtLeast(0L)
                // While cancel is armed the bars freeze and barEpoch stops advancing.
                if (!state.cancelZone) {
                    // level lies in [0.35, 1.0) and the jitter in [0.75, 1.0). The middle bar at
                    // most gives 1.0 × 20 + 8 = 28. An outer bar at least gives 0.55 × 0.35 × 0.75
                    // ≈ 0.144, which maps to about 10.9, inside the card's 8 to 28 range.
                    val level = Random.nextFloat() * 0.65f + 0.35f
                    state.bars = List(5) { i ->
                        (base[i] * level * (Random.nextFloat() * 0.25f + 0.75f)).coerceIn(0.0f, 1.0f) * 20.0f + 8.0f
                    }
                    state.barEpoch = state.barEpoch + 1
                }
                runCatching { Snapshot.sendApplyNotifications() }
                // At the cap the session finishes as not cancelled; the later release then finds
                // the phase no longer Recording and does nothing.
                if (elapsed >= MAX_MS) {
                    finish(cancel = false, startedAt = sessionStart[0])
                    break
                }
                delay(100L)
            }
        }
        // On failure the session is torn down and the error is reported. The gate slot is cleared
        // only if it still belongs to this session.
        beginJob[0] = scope.launch {
            try {
                latestBegin()
            } catch (e: Throwable) {
                if (beginGate[0] === gate) beginGate[0] = null
                tickJob?.cancel()
                tickJob = null
                state.phase = AiVoicePhase.Idle
                latestOnError(e.message ?: e.toString())
            } finally {
                // Completes whether begin succeeded, threw or was cancelled, releasing a waiting
                // finish.
                gate.complete(Unit)
            }
        }
        return true
    }

    // Read during composition, so the bar's colours and label follow the phase.
    val recording = state.phase == AiVoicePhase.Recording
    Box(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(if (recording) MicGold.copy(alpha = 0.28f) else BarBg)
            .border(1.5.dp, if (recording) MicGold else BarStroke, RoundedCornerShape(22.dp))
            .pointerInput(Unit) {
                // One session per gesture. A busy flag ignores the press, and the rest of that
                // gesture's events are not read.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    if (latestBusy || !startRecording()) return@awaitEachGesture
                    val startY = down.position.y
                    // Follows the first pointer until it lifts or an event has no changes. With
                    // cancelPx = 180 px (60 dp at density 3), a press at y=400 dragged to y=210
                    // gives 190 > 180, which arms cancel; dragging back down disarms it.
                    while (true) {
                        val event = awaitPointerEvent()
                        val change = event.changes.firstOrNull() ?: break
                        if (!change.pressed) break
                        state.cancelZone = startY - change.position.y > cancelPx
                        change.consume()
                    }
                    // The release decides by the last cancelZone value.
                    finish(cancel = state.cancelZone)
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (recording) "松开 结束" else "按住 说话",
            style = TextStyle(
                color = if (recording) Ink else BarLabel,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

/** Round button that switches the input area back to the keyboard. */
@Composable
fun AiKeyboardButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier.size(44.dp).clip(CircleShape).background(KeyBg).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        ShellGlyphImage(ShellGlyph.Keyboard, KeyIcon, Modifier.size(24.dp), "切换到键盘输入")
    }
}

/** Round mic button: drops focus, hides the soft keyboard and resets the IME state before [onClick]. */
@Composable
fun AiMicButton(onClick: () -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val imeState = LocalZhujImeState.current
    // Focus is cleared, the soft keyboard hidden and the IME state reset before onClick, in that
    // order.
    Box(
        modifier = Modifier.size(44.dp).clip(CircleShape).background(MicGold)
            .clickable {
                focusManager.clearFocus(false)
                keyboardController?.hide()
                imeState?.reset()
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        ShellGlyphImage(ShellGlyph.Mic, Color.White, Modifier.size(24.dp), "按住说话")
    }
}

/**
 * Floating voice card: waveform, elapsed time and cancel hint while recording,
 * a spinner with [recognizingText] while recognizing, a notice when too short.
 */
@Composable
fun AiVoiceCard(state: AiVoiceState, modifier: Modifier = Modifier, recognizingText: String = "识别中…") {
    val phase = state.phase
    // Idle draws nothing; only the animated phases keep frames painting.
    if (phase == AiVoicePhase.Idle) return
    if (phase == AiVoicePhase.Recording || phase == AiVoicePhase.Recognizing) {
        JalderelKeepPainting()
    }
    // Red while a release would cancel.
    val bgColor = if (phase == AiVoicePhase.Recording && state.cancelZone)
        CancelRed.copy(alpha = 0.9f) else Ink.copy(alpha = 0.85f)
    Column(
        modifier = modifier
            .width(160.dp)
            .height(120.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (phase) {
            AiVoicePhase.Recording -> {
                val barEpoch = state.barEpoch
                Row(
                    modifier = Modifier.height(28.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    state.bars.forEachIndexed { index, barHeight ->
                        key(barEpoch, index) {
                            Box(
                                Modifier.size(3.dp, barHeight.coerceIn(8.0f, 28.0f).dp)
                                    .clip(RoundedCornerShape(1.5.dp))
                                    .background(Color.White)
                            )
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                val elapsedMs = state.elapsedMs
                // Example: 12_300 ms gives secs 12 and "0:12", followed by barEpoch % 8 zero-width
                // spaces.
                val secs = (elapsedMs / 1000).toInt()
                // Zero-width spaces vary with the epoch so the text node is repainted each tick
                val txt = if (elapsedMs >= WARN_MS) {
                    "还能说 ${((MAX_MS - elapsedMs + 999) / 1000).coerceAtLeast(0L)} 秒"
                } else {
                    "${secs / 60}:${(secs % 60).toString().padStart(2, '0')}" + "\u200b".repeat(barEpoch % 8)
                }
                Text(
                    text = txt,
                    style = TextStyle(color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium),
                )
                Spacer(Modifier.height(4.dp))
                // The hint switches as the finger enters or leaves the cancel zone.
                Text(
                    text = if (state.cancelZone) "松开 取消" else "上滑 取消",
                    style = TextStyle(color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp),
                )
            }
            // Shown until finish's coroutine returns the phase to Idle.
            AiVoicePhase.Recognizing -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = recognizingText,
                    style = TextStyle(color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium),
                )
            }
            // finish leaves TooShort set, so this notice stays until something else changes the
            // phase.
            AiVoicePhase.TooShort -> {
                Text(
                    text = "说话时间太短",
                    style = TextStyle(color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium),
                )
            }
            AiVoicePhase.Idle -> {}
        }
    }
}
