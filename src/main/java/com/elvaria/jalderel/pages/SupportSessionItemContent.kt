/*
 * Draws the session at a list index as a SupportSessionRowView, selected when its id equals
 * sessionId, with open and close handlers kept across recompositions. The open handler receives
 * the screen's session, history, playback, action and ticket state holders together with the row
 * and nav. Reading sessionId.value during composition makes every row recompose when the chosen
 * session changes.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

// Renders one support session row; the callbacks are remembered per row.
class SupportSessionItemContent(
    private val items: List<SupportSessionRow>,
    private val nav: com.elvaria.jalderel.nav.ZhujNav,
    private val sessionId: MutableState<String>,
    private val preferNew: MutableState<Boolean>,
    private val showHistory: MutableState<Boolean>,
    private val playingId: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
    private val closeTarget: MutableState<String>
) {

    @Composable
    public operator fun invoke(itemsScope: LazyItemScope, index: Int) {
        val row = items[index]
        val selected = row.id == sessionId.value
        // Keyed on row and nav only; the state holders it receives are not keys, so the handler is
        // rebuilt only when the row or nav changes.
        val onOpen = androidx.compose.runtime.remember(
            row,
            nav
        ) {
            com.elvaria.jalderel.pages.SupportPickSessionAction(
                row,
                nav,
                preferNew,
                sessionId,
                showHistory,
                playingId,
                action,
                ticket
            )
        }

        // Rebuilt only when the row changes; it captures just the row and closeTarget.
        val onClose = androidx.compose.runtime.remember(
            row
        ) {
            com.elvaria.jalderel.pages.SupportCloseAction(row, closeTarget)
        }
        SupportSessionRowView(row, selected, onOpen, onClose)
    }
}
