package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Same single paintJalderelFrame call as the numbered paintFrame wrappers.
 */
internal suspend fun repaintFrame() = paintJalderelFrame()
