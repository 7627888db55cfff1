package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/**
 * Only delegates, so any frame behaviour lives in paintJalderelFrame.
 */
internal suspend fun CoroutineScope.zhujTeamDetailPaintFrame5() {
    paintJalderelFrame()
}
