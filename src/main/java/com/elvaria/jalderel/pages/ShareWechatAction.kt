/*
 * Sends a saved export through the native shareWechat call. The outcome arrives later through
 * WechatShareCallback, which writes note.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav

internal class ShareWechatAction(
    private val row: SavedExport,
    private val nav: ZhujNav,
    private val note: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (row.path.isBlank()) {
            note.value = "\u6587\u4ef6\u5df2\u4e0d\u5728\u624b\u673a\uff0c\u53ef\u91cd\u65b0\u5bfc\u51fa"
            return
        }
        // Any image/ mime such as image/png is sent as kind "image"; every other value, including
        // an empty mime, is sent as "file".
        val kind = if (row.mime.startsWith("image/")) "image" else "file"
        nav.native().shareWechat(row.path, row.name, kind, WechatShareCallback(note))
    }
}
