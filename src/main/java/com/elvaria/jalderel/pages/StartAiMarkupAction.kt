package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.nav.ZhujNav

/**
 * Click callback for one photo; it forwards all captured state to startAiMarkup, with the photo
 * passed last.
 */
internal class StartAiMarkupAction(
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

/** 「标注」 of the AI log's photo cell: the photo, while still listed, opens on the host's mark-up page (the page's "markup"). */
internal fun startAiMarkup(
  nav: ZhujNav, photos: MutableState<List<AiPickPhoto>>, error: MutableState<String?>, scope: CoroutineScope,
  pendingPath: MutableState<String>, pendingName: MutableState<String>, pendingMime: MutableState<String>,
  action: MutableState<String>, ticket: MutableIntState, photo: AiPickPhoto,
) {
  // The key is taken before launching, from the photo this cell was composed
  // with.
  val key = photo.stablePhotoKey()
  scope.launch {
    val edit = prepareOpenAiPhotoEdit(photos.value, key, photo)
    // Action and error are always written first. When a login notice follows,
    // its message then replaces the error.
    action.value = edit.action
    error.value = edit.error
    if (edit.messageFn != null) {
      error.value = nav.notifyNeedLogin(edit.messageFn)
      // After a login notice, the pending file fields and the ticket stay
      // unchanged.
      return@launch
    }
    if (edit.openEditor) {
      pendingPath.value = edit.localPath
      pendingName.value = edit.fileName
      pendingMime.value = edit.mimeType
      // The ticket changes last, only after path, name and mime are all set,
      // and only when the editor should open.
      ticket.value = ticket.value + 1
    }
  }
}

/** What 「标注」 does with a photo; [messageFn] is the login notice when signed out. */
internal class AiPhotoEdit(
  val action: String, val error: String?, val messageFn: (() -> String)? = null,
  val openEditor: Boolean = false, val localPath: String = "", val fileName: String = "", val mimeType: String = "",
)

/** A photo removed meanwhile is left alone; the marked copy is named as the log editor names one (标注_). */
internal fun prepareOpenAiPhotoEdit(photos: List<AiPickPhoto>, key: String, photo: AiPickPhoto): AiPhotoEdit = when {
  photos.none { it.stablePhotoKey() == key } -> AiPhotoEdit("", null)
  !ZhujJalderelServices.loggedIn() -> AiPhotoEdit("", null, messageFn = { "登录已失效，请重新登录" })
  else -> AiPhotoEdit("markup", null, openEditor = true, localPath = photo.url, fileName = "标注_" + photo.filename.ifBlank { "photo.jpg" }, mimeType = "image/jpeg")
}

/** The login notice goes on the page's error line. */
internal fun ZhujNav.notifyNeedLogin(messageFn: () -> String): String = messageFn()
