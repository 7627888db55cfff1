/*
 * Shows a bottom-centred translucent toast bar, plus a layer that shows a host's text and clears
 * it after a delay. ZhujFlashToastLayer reads text and epoch from the host, draws CloudToast with
 * that text, and restarts a timed effect whenever either value changes. The effect clears the host
 * only if its text is still the same one. LocalZhujFlashToast passes a host down the tree and is
 * null by default.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.BoxScope
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.graphics.RectangleShape
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.Dp
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * 当前的闪现提示宿主，未提供时为 null。
 */
val LocalZhujFlashToast: ProvidableCompositionLocal<ZhujFlashToastHost?> = staticCompositionLocalOf { null }

/**
 * 底部居中的提示条；文本为空或空白时不显示。
 */
@Composable
fun BoxScope.CloudToast(text: String?, size: Dp = 120.dp) {
    if (text.isNullOrBlank()) return
    // size is the bottom padding, so a larger value lifts the bar higher. Padding before clip
    // keeps the 24dp margins outside the rounded background, and padding after background sits
    // inside it.
    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(
                start = 24.dp,
                end = 24.dp,
                bottom = size
            )
            .clip(RoundedCornerShape(20))
            .background(Color(0xC7000000), RectangleShape)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 显示宿主中的提示文本，并在 [durationMs] 后若文本未变则清除。
 */
@Composable
fun BoxScope.ZhujFlashToastLayer(host: ZhujFlashToastHost, size: Dp = 120.dp, durationMs: Long = 2500L) {
    val text = host.text
    val epoch = host.getEpoch()
    CloudToast(text = text, size = size)
    // Keying on epoch as well as text restarts the timer when epoch changes, even if the same text
    // is shown again.
    LaunchedEffect(text, epoch) {
        // With no text to show there is nothing to time out, so no clear or repaint happens.
        if (text.isNullOrBlank()) return@LaunchedEffect
        delay(durationMs)
        // 期间已换成新的提示时不清除
        if (host.text == text) {
            host.clear()
        }
        // Runs after the delay whether or not the text was cleared.
        paintJalderelFrame()
    }
}
