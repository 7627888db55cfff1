/*
 * Builds the card for one saved export in a lazy list and wires its open, share, shareWechat and
 * delete buttons to action objects. Each action writes its result or request into the shared note
 * or pendingDelete state rather than returning it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

internal class ExportedFileItem(
    private val items: List<Any?>,
    private val projectName: String,
    private val nav: ZhujNav,
    private val note: MutableState<String>,
    private val pendingDelete: MutableState<SavedExport?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast is unchecked. An item that is not a SavedExport throws ClassCastException, and
        // an index outside items throws too.
        val row = items[index] as SavedExport
        ExportedFileCard(
            row = row,
            projectName = projectName,
            onOpen = remember(row, nav) {
                // The remember keys leave out note, so a cached action keeps the note state it was
                // built with until row or nav changes.
                OpenExportedFileAction(row, nav, note)
            },
            onShare = remember(row, nav) {
                ShareExportedFileAction(row, nav, note)
            },
            onWechat = remember(row, nav) {
                ShareWechatAction(row, nav, note)
            },
            onDelete = remember(row) {
                DeleteExportedFileAction(row, pendingDelete)
            },
        )
    }
}
