package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation

// Resumes the continuation only while it is still waiting
internal fun relocateFreshCallback(cont: CancellableContinuation<String>): (String) -> Unit =
    { value ->
        if (cont.isActive) cont.resumeWith(Result.success(value))
    }
