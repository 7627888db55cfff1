/*
 * Suspending alias that repaints the frame after an export.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun paintFrameAfterExport() {
    paintJalderelFrame()
}
