package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

private class RemovePhotoAction(
  private val photos: MutableState<List<AiPickPhoto>>,
  private val photo: AiPickPhoto,
) : () -> Unit {
  override fun invoke() {
    // Drops every photo sharing this id; nothing changes if none matches.
    photos.value = photos.value.filterNot { it.id == photo.id }
  }
}
