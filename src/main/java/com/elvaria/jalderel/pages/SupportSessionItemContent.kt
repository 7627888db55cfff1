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
    private val sessionId: MutableState<*>,
    private val preferNew: MutableState<*>,
    private val showHistory: MutableState<*>,
    private val playingId: MutableState<*>,
    private val action: MutableState<*>,
    private val ticket: MutableIntState,
    private val closeTarget: MutableState<*>
) {

    @Composable
    public operator fun invoke(itemsScope: LazyItemScope, index: Int) {
        val row = items[index]
        // Reading sessionId.value here recomposes the row whenever the selected session changes.
        val selected = row.id == sessionId.value
        // Keyed on row and nav only; the state holders are captured at first composition, and a
        // row comparing equal keeps its callback.
        val onOpen = androidx.compose.runtime.remember(
            row,
            nav
        ) {
            com.elvaria.jalderel.pages.SupportSessionRowCallback(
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

        // Keyed on row alone, so closeTarget is captured once per row.
        val onClose = androidx.compose.runtime.remember(
            row
        ) {
            com.elvaria.jalderel.pages.SupportSessionCloseAction(row, closeTarget)
        }
        SupportSessionRowView(row, selected, onOpen, onClose)
    }
}
