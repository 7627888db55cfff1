package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/**
 * Page-specific entry point that only delegates to paintJalderelFrame.
 */
internal suspend fun CoroutineScope.zhujTeamDetailPaint() {
    paintJalderelFrame()
}
