/*
 * Same body as cloudTrashFrame: one paintJalderelFrame call inside a coroutine with a
 * CoroutineScope receiver.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/** 离开回收站时绘制一帧 Jalderel 画面。 */
internal suspend fun CoroutineScope.leaveTrashFrame() {
    paintJalderelFrame()
}
