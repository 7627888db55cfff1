/*
 * Click handler that asks the navigator's native side to preview one photo's URL.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav
import app.model.LogPhotoRequest

private class PreviewPhotoAction(
    private val nav: ZhujNav,
    private val photo: LogPhotoRequest,
) : () -> Unit {
    override fun invoke() {
        nav.native().openPreview(photo.url)
    }
}
