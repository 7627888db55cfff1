/*
 * Renders one row of a lazy history list: it looks up the log entry at the given index and passes
 * it to HistoryLogCard with a selection flag and three callbacks. The class holds the list and the
 * shared states that those callbacks are built from.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.LogEntry
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

/** Row content of the history list: one log card with its select, preview and export actions. */
internal class ZhujHistoryItemContent(
    private val items: List<LogEntry>,
    private val selected: MutableState<Set<String>>,
    private val preview: MutableState<String?>,
    private val exporting: MutableState<Boolean>,
    private val note: MutableState<String>,
    private val exportIds: MutableState<Set<String>>,
    private val exportTicket: MutableIntState,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val entry = items[index]
        HistoryLogCard(
            entry = entry,
            selected = entry.logId in selected.value,
            onToggleSelect = remember(entry) { selectAction(entry, selected) },
            onPreview = remember(entry) { previewAction(entry, preview) },
            onExport = remember(entry) {
                // The callbacks are remembered per entry, so they are rebuilt only when the entry
                // changes.
                exportAction(entry, exporting, note, preview, exportIds, exportTicket)
            },
        )
    }
}
