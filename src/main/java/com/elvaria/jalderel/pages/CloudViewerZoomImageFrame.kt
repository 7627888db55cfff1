package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends until paintJalderelFrame finishes painting one frame.
 */
suspend fun renderCloudViewerFrame() {
    paintJalderelFrame()
}
