/*
 * runAppleLogin's first uses this to pass over SharedStateHolder and keep loginApple's result.
 */
package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

internal suspend fun runAppleLoginFilter(state: ResumeBase): Boolean = state !is SharedStateHolder
