/*
 * Turns the share result into note text: "ok" gives a fixed message, and any other result is shown
 * with an ERR: prefix removed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal class WechatShareCallback(
    private val note: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(shared: String) {
        note.value = if (shared == "ok") "\u5df2\u62c9\u8d77\u5fae\u4fe1" else shared.removePrefix("ERR:")
    }
}
