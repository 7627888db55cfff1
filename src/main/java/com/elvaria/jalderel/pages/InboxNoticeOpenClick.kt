/*
 * Records what opening a notice should do. Every click sets the target and bumps the counter. A
 * notice with a session id also sets jumpSession and requests "jump", and one without requests
 * "read".
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class InboxNoticeOpenClick(
    private val notice: ShownNotice,
    private val target: MutableState<String>,
    private val jumpSession: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        target.value = notice.id
        // A session id that is empty or only whitespace counts as absent and leaves jumpSession as
        // it was.
        if (!notice.sessionId.isBlank()) {
            jumpSession.value = notice.sessionId
            action.value = "jump"
        } else {
            action.value = "read"
        }
        // The counter is bumped last, after target and action are set.
        ticket.intValue += 1
    }
}
