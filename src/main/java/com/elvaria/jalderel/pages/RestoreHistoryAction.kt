/*
 * Records a restoreHistory request for its file, storing the id as pending session and bumping a
 * counter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.HistoryFile

class RestoreHistoryAction(
    private val file: HistoryFile,
    private val action: MutableState<String>,
    private val pendingSession: MutableState<String>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        action.value = "restoreHistory"
        pendingSession.value = file.id
        // Repeated identical requests therefore still change state.
        ticket.intValue = ticket.intValue + 1
    }
}
