package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends until paintJalderelFrame finishes painting one frame before returning.
 */
private suspend fun paintFrameC() {
    paintJalderelFrame()
}
