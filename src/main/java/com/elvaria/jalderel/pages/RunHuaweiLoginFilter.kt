/*
 * runHuaweiLogin's first uses this to pass over SharedStateHolder and keep loginHuawei's result.
 */
package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

internal suspend fun runHuaweiLoginFilter(state: ResumeBase): Boolean = state !is SharedStateHolder
