/*
 * Suspending wrapper whose only step is one paintJalderelFrame call.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun profileClosePaint() {
    paintJalderelFrame()
}
