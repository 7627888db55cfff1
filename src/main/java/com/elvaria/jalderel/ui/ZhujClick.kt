/*
 * Routes click handlers through the shared ZhujClickGate. zhujClickable gates a modifier's taps
 * and zhujDebounced returns a gated callback. Both share one timestamp, so a tap on any gated
 * control blocks every other gated control for the interval. zhujAbsorbClicks consumes taps with
 * an empty handler and no indication.
 */
package com.elvaria.jalderel.ui

import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.ui.Modifier

internal fun zhujDebounced(
  intervalMillis: Long = 600L,
  onClick: () -> Unit,
): () -> Unit = { clickDebounced(intervalMillis, onClick) }

internal fun Modifier.zhujClickable(
  enabled: Boolean = true,
  intervalMillis: Long = 600L,
  onClick: () -> Unit,
): Modifier = clickable(enabled = enabled, onClick = { clickThrottled(intervalMillis, onClick) })

/** The gated tap of [zhujClickable] (ClickAction kind 0). */
fun clickThrottled(intervalMillis: Long, onClick: () -> Unit): Any = ZhujClickGate.run(intervalMillis, onClick)

/** The gated callback of [zhujDebounced] (ClickAction kind 1). */
fun clickDebounced(intervalMillis: Long, onClick: () -> Unit): Any = ZhujClickGate.run(intervalMillis, onClick)

internal fun Modifier.zhujAbsorbClicks(): Modifier =
  clickable(interactionSource = null, indication = null, enabled = true, onClick = {})
