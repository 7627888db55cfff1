package com.elvaria.jalderel.pages

import api.AuthResult
import app.api.SharedStateHolder

/**
 * Skips SharedStateHolder results so first() waits for a real send outcome.
 */
suspend fun registerSentFilter(it: AuthResult): Boolean = it !is SharedStateHolder
