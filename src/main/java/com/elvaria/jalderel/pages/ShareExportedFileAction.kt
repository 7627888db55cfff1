/*
 * Hands a saved export to the system share sheet through the native layer and writes the outcome
 * to note.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav

internal class ShareExportedFileAction(
    private val row: SavedExport,
    private val nav: ZhujNav,
    private val note: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // A blank path sets a fixed message and skips the native call.
        if (row.path.isBlank()) {
            note.value = "\u6587\u4ef6\u5df2\u4e0d\u5728\u624b\u673a\uff0c\u53ef\u91cd\u65b0\u5bfc\u51fa"
            return
        }
        val result = nav.native().shareSystem(row.path, row.mime)
        // Unlike opening, success sets a fixed message, and a bare "ERR:" leaves note blank
        // because there is no fallback.
        note.value = if (result == "ok") "\u5df2\u6253\u5f00\u7cfb\u7edf\u5206\u4eab" else result.removePrefix("ERR:")
    }
}
