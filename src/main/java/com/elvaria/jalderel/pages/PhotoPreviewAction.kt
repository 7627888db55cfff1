package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

/**
 * Click callback that opens this photo's url in the native preview.
 */
private class PhotoPreviewAction(
  private val nav: ZhujNav,
  private val photo: AiPickPhoto,
) : () -> Unit {
  override fun invoke() {
    nav.native().openPreview(photo.url)
  }
}

/** The photos a cell shows in the preview: its own. */
internal val AiPickPhoto.images: List<AiPickPhoto> get() = listOf(this)

/** A cell's thumbnail tap: the native preview of its photo (PhotoPreviewAction). */
internal fun ZhujNav.openLabelPage(images: List<AiPickPhoto>) {
  images.firstOrNull()?.let { PhotoPreviewAction(this, it)() }
}
