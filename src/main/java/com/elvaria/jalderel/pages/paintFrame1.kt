package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Same body as the other paintFrame wrappers: one paintJalderelFrame call, nothing else.
 */
internal suspend fun paintFrame1() = paintJalderelFrame()
