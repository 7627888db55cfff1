package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

/** 云库日期筛选列表的单项内容。 */
fun cloudLibraryDateItem(
    items: List<Any?>,
    dateFilter: MutableState<String>,
    customStart: MutableState<String>,
    draftStart: MutableState<String>,
    customEnd: MutableState<String>,
    draftEnd: MutableState<String>,
    showCustom: MutableState<Boolean>,
    selectMode: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val option = items[index] as Pair<String, String>
    CloudDateChip(
        label = option.second,
        selected = dateFilter.value == option.first,
        onClick = remember(option.first) { DateFilterAction(option.first, customStart, draftStart, customEnd, draftEnd, showCustom, dateFilter, selectMode, selectedIds) },
    )
}
