package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends exactly as long as paintJalderelFrame does and adds no work.
 */
private suspend fun paintCloudViewerFrame() {
    paintJalderelFrame()
}
