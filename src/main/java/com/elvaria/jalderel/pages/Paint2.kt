package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/**
 * Each call paints exactly one frame through paintJalderelFrame.
 */
internal suspend fun CoroutineScope.paint2() {
    paintJalderelFrame()
}
