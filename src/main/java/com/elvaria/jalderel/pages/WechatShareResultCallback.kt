/*
 * Turns a string callback into a coroutine continuation that receives the share result.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class WechatShareResultCallback(private val cont: CancellableContinuation<String>) : (String) -> Unit {
    override fun invoke(result: String) {
        // The guard skips a second resume, which would throw once the continuation has already
        // completed.
        if (cont.isActive) {
            cont.resume(result)
        }
    }
}
