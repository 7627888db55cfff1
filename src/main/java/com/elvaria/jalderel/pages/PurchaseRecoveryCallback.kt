package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [cont] with the recovered purchases JSON and the recovery error. */
private class PurchaseRecoveryCallback(
    private val cont: CancellableContinuation<Any?>,
) : (String, String) -> Unit {
    override fun invoke(purchasesJson: String, recoveryErr: String) {
        // Drops late or repeated calls, because the continuation may already be cancelled or
        // resumed, and a second resume throws.
        if (cont.isActive) cont.resume(Pair(purchasesJson, recoveryErr))
    }
}
