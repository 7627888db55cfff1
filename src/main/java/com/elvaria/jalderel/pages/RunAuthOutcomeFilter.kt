/*
 * runAuthOutcome's first uses this to pass over SharedStateHolder and keep login's result.
 */
package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

internal suspend fun runAuthOutcomeFilter(state: ResumeBase): Boolean = state !is SharedStateHolder
