/*
 * Repaints a single frame; the pointer loop launches it each time the cancel zone flips.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/** 重绘一帧 Jalderel 画面。 */
internal suspend fun holdToTalkFrameLoop() {
    paintJalderelFrame()
}
