package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends like paintJalderelFrame, so it must run inside a coroutine.
 */
private suspend inline fun paintFrameAfterAction5() {
    paintJalderelFrame()
}
