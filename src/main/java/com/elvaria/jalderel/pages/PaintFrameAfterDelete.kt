package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Identical to the other paint helpers. It awaits exactly one paintJalderelFrame call.
 */
internal suspend fun paintFrameAfterDelete() {
    paintJalderelFrame()
}
