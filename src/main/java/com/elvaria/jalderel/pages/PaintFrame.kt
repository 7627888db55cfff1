package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Repaints the Jalderel frame; private, so callable only within this file.
 */
private suspend fun paintFrame() {
    paintJalderelFrame()
}
