/*
 * Starts an export of one log from a click, resetting the shared page state and queuing this log's
 * id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.LogEntry

internal class ExportLogsAction(
    private val log: LogEntry,
    private val exporting: MutableState<Boolean>,
    private val note: MutableState<String>,
    private val preview: MutableState<LogEntry?>,
    private val exportIds: MutableState<List<String>>,
    private val exportTicket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // A second click while an export is running does nothing, so only one export starts at a
        // time.
        if (exporting.value) return
        exporting.value = true
        note.value = ""
        preview.value = null
        exportIds.value = listOf(log.logId)
        // Adding one, for example 3 becomes 4, gives a fresh value even when the id list is
        // unchanged from the last export.
        exportTicket.intValue = exportTicket.intValue + 1
    }
}
