/*
 * Suspends until paintJalderelFrame returns and yields its result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun paintFrame5() = paintJalderelFrame()
