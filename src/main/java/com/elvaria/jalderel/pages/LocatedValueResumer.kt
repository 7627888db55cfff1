/*
 * Turns a pending continuation into a callback that takes a string.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class LocatedValueResumer(
    private val cont: CancellableContinuation<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Skips resuming once the continuation is cancelled or already resumed.
        if (cont.isActive) cont.resume(value)
    }
}
