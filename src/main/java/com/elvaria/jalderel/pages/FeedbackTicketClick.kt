/*
 * Toggles which feedback ticket is open, where an empty string means none is open.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal class FeedbackTicketClick(
    private val ticket: FeedbackTicket,
    private val openId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Clicking ticket A when A is open sets the value to "", and clicking it otherwise sets it
        // to A's id.
        openId.value = if (openId.value == ticket.id) "" else ticket.id
    }
}
