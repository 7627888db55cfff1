/*
 * Turns a cancellable continuation into a one-shot String callback.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Continuation 回调辅助类（幂等 resume，防多次回调） */
private class LocatedCallback(private val cont: CancellableContinuation<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        // Later or post-cancellation values are dropped instead of resuming twice.
        if (cont.isActive) cont.resume(value)
    }
}
