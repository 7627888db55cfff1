/*
 * Opens a saved export through the native layer and reports the outcome in note.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav

internal class OpenExportedFileAction(
    private val row: SavedExport,
    private val nav: ZhujNav,
    private val note: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // A blank path sets a fixed message and skips the native call entirely.
        if (row.path.isBlank()) {
            note.value = "\u6587\u4ef6\u5df2\u4e0d\u5728\u624b\u673a\uff0c\u53ef\u91cd\u65b0\u5bfc\u51fa"
            return
        }
        // The result is compared with "ok"; any other value is treated as error text.
        val result = nav.native().openLocal(row.path, row.mime)
        // Success clears note. Otherwise "ERR:boom" shows "boom", and a bare "ERR:" falls back to
        // a fixed message.
        note.value = if (result == "ok") "" else result.removePrefix("ERR:").ifBlank { "\u65e0\u6cd5\u6253\u5f00\u8be5\u6587\u4ef6" }
    }
}
