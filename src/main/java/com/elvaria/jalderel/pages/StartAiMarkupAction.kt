package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import com.elvaria.jalderel.nav.ZhujNav

/**
 * Click callback for one photo; it forwards all captured state to startAiMarkup, with the photo
 * passed last.
 */
private class StartAiMarkupAction(
  private val photo: AiPickPhoto,
  private val nav: ZhujNav,
  private val photos: MutableState<List<AiPickPhoto>>,
  private val error: MutableState<String?>,
  private val scope: CoroutineScope,
  private val pendingPath: MutableState<String>,
  private val pendingName: MutableState<String>,
  private val pendingMime: MutableState<String>,
  private val action: MutableState<String>,
  private val ticket: MutableIntState,
) : () -> Unit {
  override fun invoke() {
    startAiMarkup(nav, photos, error, scope, pendingPath, pendingName, pendingMime, action, ticket, photo)
  }
}
