/*
 * Suspends until the native freshLocation callback delivers a location string.
 */
package com.elvaria.jalderel.pages

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun WatermarkPageViewModel.relocateFreshLocation(): String =
    suspendCancellableCoroutine { cont ->
        nav.native().freshLocation {
            // Skips resuming once the coroutine is cancelled or already resumed, so a late or
            // repeated callback cannot throw.
            if (cont.isActive) {
                cont.resume(it)
            }
        }
    }
