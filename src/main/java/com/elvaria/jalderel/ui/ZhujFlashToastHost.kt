/*
 * Holds the current flash message as Compose state. show ignores blank input and bumps a counter,
 * so getEpoch can tell repeated identical messages apart. clear hides the text without resetting
 * that counter.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class ZhujFlashToastHost {
  private var token = 0
  var text: String? by mutableStateOf(null)
    private set

  fun getEpoch(): Int = token

  /** 覆盖上一条。 */
  fun show(message: String?) {
    val value = message?.trim().orEmpty()
    if (value.isEmpty()) return
    token++
    text = value
  }

  fun clear() {
    text = null
  }
}
