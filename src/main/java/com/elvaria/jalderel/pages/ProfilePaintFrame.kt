package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Returns only after paintJalderelFrame completes.
 */
internal suspend fun profilePaintFrame() {
    paintJalderelFrame()
}
