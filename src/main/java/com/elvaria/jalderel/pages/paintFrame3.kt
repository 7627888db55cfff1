package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends until paintJalderelFrame returns and yields whatever it returns.
 */
internal suspend fun paintFrame3() = paintJalderelFrame()
