/*
 * Resumes a suspended coroutine with the callback's three strings packed into one Triple.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class ReceiptCallbackB(
    private val cont: CancellableContinuation<Any?>,
) : (String, String, String) -> Unit {
    override fun invoke(txId: String, jws: String, errorCode: String) {
        // Repeated or post-cancellation calls do nothing.
        if (cont.isActive) cont.resume(Triple(txId, jws, errorCode))
    }
}
