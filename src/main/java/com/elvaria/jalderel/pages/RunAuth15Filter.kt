package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

/**
 * Lets first stop at any state other than SharedStateHolder.
 */
internal suspend fun runAuth15Filter(state: ResumeBase): Boolean = state !is SharedStateHolder
