package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend callback that ignores the scope and paints one Jalderel frame.
 */
class ZhujAiV2PaintFrame5 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        paintJalderelFrame()
    }

}
