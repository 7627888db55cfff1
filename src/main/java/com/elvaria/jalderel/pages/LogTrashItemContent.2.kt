package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.LogTrashItem
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.ui.ProjectCard

/**
 * Builds the per-index content lambda for a lazy list over items; each index must lie within
 * items, or items[index] throws. Every card shares the same state holders, which are handed to
 * LogTrashCardContent unchanged.
 */
private fun logTrashItemContent(
    items: List<LogTrashItem>,
    selectModeState: MutableState<Boolean>,
    selectedState: MutableState<Set<String>>,
    noticeState: MutableState<String>,
    noticeIsErrorState: MutableState<Boolean>,
    targetsState: MutableState<List<LogTrashItem>>,
    actionState: MutableState<String>,
    ticketState: MutableIntState,
    confirmPurgeState: MutableState<Boolean>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    // A missing flag counts as allowed; only an explicit false disables the action.
    val canRestore = item.canRestore != false
    val canPermanentDelete = item.canPermanentDelete != false
    ProjectCard(
        content = LogTrashCardContent(
            canRestore,
            canPermanentDelete,
            item,
            selectModeState,
            selectedState,
            noticeState,
            noticeIsErrorState,
            targetsState,
            actionState,
            ticketState,
            confirmPurgeState,
        )
    )
}
