/*
 * Draws one inbox row per list index, with accept and reject taps wired to click objects sharing
 * the page's state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

internal class InboxItemContent(
    private val items: List<ShownNotice>,
    private val target: MutableState<String>,
    private val jumpSession: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Index must lie in 0 until items.size; any other value throws.
        val notice = items[index]
        // Keyed on notice, so recomposition reuses the click objects until the row shows a
        // different notice.
        val acceptClick = remember(notice) { InboxNoticeOpenClick(notice, target, jumpSession, action, ticket) }
        val rejectClick = remember(notice) { InboxNoticeDismissClick(notice, target, action, ticket) }
        InboxRow(notice = notice, onAccept = acceptClick, onReject = rejectClick)
    }
}
