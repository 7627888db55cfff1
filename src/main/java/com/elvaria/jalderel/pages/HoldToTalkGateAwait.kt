/*
 * Suspends until the begin gate completes, or returns at once for a null gate; the String result
 * is dropped.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.Deferred

/** 等待 beginGate 的结果。 */
internal suspend fun awaitHoldToTalkGate(gate: Deferred<String?>?) {
    gate?.await()
}
