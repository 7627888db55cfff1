package com.elvaria.jalderel.pages

import api.ResumeBase
import api.StateFlowFilter

/**
 * Predicate for Flow.first that accepts the first result that is not a StateFlowFilter.
 */
class UpgradeOutcomeFilter : suspend (ResumeBase) -> Boolean {
    override suspend fun invoke(result: ResumeBase): Boolean = result !is StateFlowFilter
}
