/*
 * Makes exactly one paintJalderelFrame call each time it runs, and nothing here repeats it.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope

/** Paints one Jalderel frame. */
internal suspend fun CoroutineScope.paintFrameLoop() {
    paintJalderelFrame()
}
