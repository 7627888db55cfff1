package com.elvaria.jalderel.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Delegates wholly to paintJalderelFrame and adds no dialog-specific painting.
 */
internal suspend fun CoroutineScope.paintAuthChoiceDialog() {
    paintJalderelFrame()
}
