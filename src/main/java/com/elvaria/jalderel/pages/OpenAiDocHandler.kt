/*
 * Callback taking an id and a name that hides the keyboard first, then opens the AI document page
 * with fileId, title and mode "v1".
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

internal class OpenAiDocHandler(
    private val dismissKeyboard: () -> Unit,
    private val nav: ZhujNav,
) : (String, String) -> Unit {
    override fun invoke(id: String, name: String) {
        dismissKeyboard()
        nav.open("zhuj_ai_doc", "fileId" to id, "title" to name, "mode" to "v1")
    }
}
