/*
 * Suspending alias that repaints the frame after a removal.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun paintFrameAfterRemove() {
    paintJalderelFrame()
}
