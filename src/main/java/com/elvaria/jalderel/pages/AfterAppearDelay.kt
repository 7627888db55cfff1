/*
 * Clears the toast message by publishing state after a 2500 ms pause.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.delay

private suspend fun LogListViewModel.afterAppearDelay() {
    delay(2500)
    publish { it.copy(toast = "") }
}
