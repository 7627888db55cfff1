/*
 * Paints one frame of the templates page by delegating to the shared frame painter.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.paintZhujAiTemplatesFrame() {
    paintJalderelFrame()
}
