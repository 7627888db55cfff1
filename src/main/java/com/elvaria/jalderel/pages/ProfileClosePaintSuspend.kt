/*
 * Suspending function that does nothing but call paintJalderelFrame once.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun profileCloseFramePaint() {
    paintJalderelFrame()
}
