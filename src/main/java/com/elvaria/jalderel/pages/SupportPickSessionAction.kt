/*
 * Callback run when a support session is picked: it selects that session, hides the history list,
 * clears the playing message and records a "pick" action.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav

internal class SupportPickSessionAction(
    private val session: SupportSessionRow,
    private val nav: ZhujNav,
    private val preferNew: MutableState<Boolean>,
    private val sessionId: MutableState<String>,
    private val showHistory: MutableState<Boolean>,
    private val playingId: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        preferNew.value = false
        sessionId.value = session.id
        showHistory.value = false
        nav.native().toggleVoice("", "")
        playingId.value = ""
        action.value = "pick"
        // Bumping the ticket makes the state change on every call, even when the same session is
        // picked twice in a row.
        ticket.value = ticket.value + 1
    }
}
