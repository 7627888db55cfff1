package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspend wrapper around paintJalderelFrame; it must be invoked from a coroutine.
 */
private class PaintFrameJob {
    suspend fun invoke() { paintJalderelFrame() }
}
