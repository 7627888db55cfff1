package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends until paintJalderelFrame returns; call only from a coroutine.
 */
private suspend fun awaitCloudViewerFrame2() {
    paintJalderelFrame()
}
