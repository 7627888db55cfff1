/*
 * Hides the keyboard, then records an openHistory request: the file id as pending session, the
 * title as rename draft, and a bumped counter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.HistoryFile

class OpenHistoryAction(
    private val dismissKeyboard: () -> Unit,
    private val file: HistoryFile,
    private val title: String,
    private val action: MutableState<String>,
    private val pendingSession: MutableState<String>,
    private val renameDraft: MutableState<String>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        dismissKeyboard.invoke()
        action.value = "openHistory"
        pendingSession.value = file.id
        renameDraft.value = title
        // Bumping the counter makes each call change state, even when the action and session
        // values repeat.
        ticket.intValue = ticket.intValue + 1
    }
}
