package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends until paintJalderelFrame returns.
 */
internal suspend fun paintCloudPickFrame() {
    paintJalderelFrame()
}
