package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Wrapper over paintJalderelFrame that the add path launches to repaint.
 */
internal suspend fun paintFrameAfterAdd() {
    paintJalderelFrame()
}
