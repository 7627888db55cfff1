/*
 * Delegates straight to paintJalderelFrame and must run inside a coroutine with a CoroutineScope
 * receiver.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/** 回收站页绘制一帧 Jalderel 画面。 */
internal suspend fun CoroutineScope.cloudTrashFrame() {
    paintJalderelFrame()
}
