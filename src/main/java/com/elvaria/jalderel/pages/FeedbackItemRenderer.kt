/*
 * Draws one feedback ticket card in a lazy list and marks it selected when its id matches openId.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class FeedbackItemRenderer(
    private val items: List<FeedbackTicket>,
    private val openId: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A position outside the items list throws here.
        val ticket = items[index]
        val selected = openId.value == ticket.id
        // Keyed on the ticket, so the same click handler is reused across recompositions until the
        // ticket changes.
        val click: () -> Unit = remember(ticket) {
            FeedbackTicketClick(ticket, openId)
        }
        FeedbackTicketCard(ticket, selected, click)
    }
}
