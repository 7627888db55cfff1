package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/** Main 壳绘制分片 2 */
internal suspend fun CoroutineScope.zhujMainShellPaintFrame2() {
    // Suspends the caller until paintJalderelFrame returns; this shard adds no drawing itself.
    paintJalderelFrame()
}
