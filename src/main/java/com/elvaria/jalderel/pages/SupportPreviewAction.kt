/*
 * Callback that opens a preview of a given URL through the native layer.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

internal class SupportPreviewAction(private val nav: ZhujNav) : Function1<String, Unit> {
    override fun invoke(url: String) {
        nav.native().openPreview(url)
    }
}
