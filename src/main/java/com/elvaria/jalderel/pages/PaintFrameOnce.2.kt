package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Same body as the other paint helpers: one call, suspending until paintJalderelFrame returns.
 */
internal suspend fun paintFrameOnce() {
    paintJalderelFrame()
}
