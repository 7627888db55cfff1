package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Runs paintJalderelFrame once, suspending until it returns.
 */
internal suspend fun paintFrameOnce() {
  paintJalderelFrame()
}
