package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

/**
 * Predicate for Flow.first that accepts the first result that is not a SharedStateHolder.
 */
class UpgradeOutcomeFilter : suspend (ResumeBase) -> Boolean {
    override suspend fun invoke(result: ResumeBase): Boolean = result !is SharedStateHolder
}
