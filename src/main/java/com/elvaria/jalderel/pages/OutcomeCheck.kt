/*
 * Reports whether a resumed outcome is not a SharedStateHolder instance.
 */
package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

/**
 * Subtypes of SharedStateHolder also give false; the body never suspends.
 */
internal suspend fun outcomeCheck(outcome: ResumeBase): Boolean = outcome !is SharedStateHolder
