package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation

// Resumes the waiting coroutine with the loaded prices and error text as a list.
internal class PricesCallback(
    private val cont: CancellableContinuation<List<String>>
) : (String, String, String, String, String) -> Unit {

    override operator fun invoke(
        weekly: String,
        monthly: String,
        yearly: String,
        pricesJson: String,
        loadErr: String
    ) {
        if (cont.isActive) {
            // Positions are fixed: 0 weekly, 1 monthly, 2 yearly, 3 pricesJson, 4 loadErr; only
            // the first active call resumes.
            cont.resumeWith(Result.success(listOf(weekly, monthly, yearly, pricesJson, loadErr)))
        }
    }
}
