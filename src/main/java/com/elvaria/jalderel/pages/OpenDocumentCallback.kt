/*
 * Hides the keyboard, then opens the zhuj_ai_doc route with the given id and name as fileId and
 * title.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

class OpenDocumentCallback(private val dismissKeyboard: () -> Unit, private val nav: ZhujNav) : (String, String) -> Unit {
    override fun invoke(id: String, name: String) {
        dismissKeyboard.invoke()
        nav.open("zhuj_ai_doc", Pair("fileId", id), Pair("title", name), Pair("mode", "v2"))
    }
}
