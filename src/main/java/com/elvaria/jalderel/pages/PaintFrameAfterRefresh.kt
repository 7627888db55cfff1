package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Identical to paintFrameOnce. It awaits a single paintJalderelFrame call, nothing more.
 */
internal suspend fun paintFrameAfterRefresh() {
    paintJalderelFrame()
}
