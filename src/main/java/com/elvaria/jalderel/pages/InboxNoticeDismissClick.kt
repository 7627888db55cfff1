/*
 * Records a request to delete one notice by setting the target id, setting the action to "delete"
 * and bumping the counter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class InboxNoticeDismissClick(
    private val notice: ShownNotice,
    private val target: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        target.value = notice.id
        action.value = "delete"
        // The counter changes even when the same notice and action repeat.
        ticket.intValue += 1
    }
}
