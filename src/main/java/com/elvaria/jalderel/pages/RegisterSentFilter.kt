/*
 * Predicate that accepts any result except a SharedStateHolder.
 */
package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder

suspend fun registerSentFilter(it: ResumeBase): Boolean = it !is SharedStateHolder
