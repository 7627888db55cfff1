package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/**
 * Profile 页绘制分片。
 */
internal suspend fun CoroutineScope.zhujProfileBodyPaintFrame() {
    // Profile body paints nothing of its own; it only awaits paintJalderelFrame.
    paintJalderelFrame()
}
