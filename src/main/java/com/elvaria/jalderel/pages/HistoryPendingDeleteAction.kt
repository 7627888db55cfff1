/*
 * Stores its history file in a shared pending-delete state when invoked, marking that file for
 * deletion.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.HistoryFile

class HistoryPendingDeleteAction(
    private val file: HistoryFile,
    private val historyPendingDelete: MutableState<HistoryFile?>,
) : () -> Unit {
    override fun invoke() {
        historyPendingDelete.value = file
    }
}
