package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private class RemovePhotoAction(
  private val photos: MutableState<List<AiPickPhoto>>,
  private val photo: AiPickPhoto,
) : () -> Unit {
  override fun invoke() {
    // Drops every photo sharing this id; nothing changes if none matches.
    photos.value = photos.value.filterNot { it.id == photo.id }
  }
}

/** A photo's key in the list: its id, which RemovePhotoAction matches. */
internal fun AiPickPhoto.stablePhotoKey(): String = id

/** The cell's 「移除」: the list without the photo under [key] (RemovePhotoAction). */
internal fun removePhotoByKey(photos: List<AiPickPhoto>, key: String): List<AiPickPhoto> {
  val state = mutableStateOf(photos)
  photos.firstOrNull { it.stablePhotoKey() == key }?.let { RemovePhotoAction(state, it)() }
  return state.value
}
