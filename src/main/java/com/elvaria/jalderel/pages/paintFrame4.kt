package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Identical to paintFrame1 through paintFrame3; all defer to paintJalderelFrame.
 */
internal suspend fun paintFrame4() = paintJalderelFrame()
