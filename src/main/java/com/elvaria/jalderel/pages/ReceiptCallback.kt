/*
 * Acts as a three-string callback that hands its arguments to one waiting coroutine.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [cont] with (transactionId, jws, error). */
private class ReceiptCallback(
    private val cont: CancellableContinuation<Any?>,
) : (String, String, String) -> Unit {
    override fun invoke(txId: String, jws: String, errorCode: String) {
        // A call after cancellation or an earlier resume is ignored, since isActive is then false.
        if (cont.isActive) cont.resume(Triple(txId, jws, errorCode))
    }
}
