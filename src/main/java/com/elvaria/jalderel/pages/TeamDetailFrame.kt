package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.paintJalderelFrame

/**
 * Suspends until paintJalderelFrame finishes, so callers launch it from a coroutine scope.
 */
suspend fun paintTeamDetailFrame() = paintJalderelFrame()
