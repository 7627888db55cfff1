/*
 * Calls paintJalderelFrame; the theme picker launches it after a non-error apply.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun themeFramePaint() {
    paintJalderelFrame()
}
