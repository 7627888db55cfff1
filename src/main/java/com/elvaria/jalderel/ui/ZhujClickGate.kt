/*
 * Keeps one shared timestamp of the last accepted tap. tryEnter accepts a tap only after
 * intervalMillis have passed; for example, lastAt 600, now 1000 and interval 600 gives 400, so the
 * tap is rejected.
 */
package com.elvaria.jalderel.ui

import com.elvaria.jalderel.bridge.zhujNowMillis

object ZhujClickGate {
  const val DEFAULT_MS = 600L
  private var lastAt: Long = 0L

  fun tryEnter(intervalMillis: Long = DEFAULT_MS): Boolean {
    val now = zhujNowMillis()
    if (now - lastAt < intervalMillis) return false
    lastAt = now
    return true
  }

  fun run(intervalMillis: Long = DEFAULT_MS, block: () -> Unit) {
    if (tryEnter(intervalMillis)) block()
  }
}
