package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation

// Resumes the waiting coroutine with the transaction id, signed payload and error text.
internal class EntCallback(
    private val cont: CancellableContinuation<Triple<String, String, String>>
) : (String, String, String) -> Unit {

    override operator fun invoke(tid: String, jws: String, entErr: String) {
        // The isActive check drops calls after cancellation or an earlier resume; a second resume
        // would throw.
        if (cont.isActive) {
            cont.resumeWith(Result.success(Triple(tid, jws, entErr)))
        }
    }
}
