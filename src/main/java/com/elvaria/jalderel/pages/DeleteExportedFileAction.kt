/*
 * Click handler that only marks this row as awaiting deletion by storing it in pendingDelete; it
 * removes nothing itself.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal class DeleteExportedFileAction(
    private val row: SavedExport,
    private val pendingDelete: MutableState<SavedExport?>,
) : () -> Unit {
    override fun invoke() {
        pendingDelete.value = row
    }
}
