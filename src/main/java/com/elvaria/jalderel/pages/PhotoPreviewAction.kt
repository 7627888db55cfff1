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
