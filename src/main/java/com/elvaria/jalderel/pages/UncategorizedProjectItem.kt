/*
 * Shows the row for photos with a blank projectId, using the first such photo's url as its cover.
 * A click clears every filter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun UncategorizedProjectItem(
    uncategorized: Int,
    photos: MutableState<List<CloudLibraryPhoto>>,
    selected: MutableState<String>,
    keyword: MutableState<String>,
    selectMode: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
) {
    // The cover is empty when no photo has a blank projectId.
    val coverUrl = photos.value.firstOrNull { it.projectId.isBlank() }?.url.orEmpty()
    // With no keys, remember keeps the first lambda. That lambda still works because it writes
    // through the MutableState holders, not through copied values.
    val onClick = remember {
        {
            selected.value = ""
            keyword.value = ""
            selectMode.value = false
            selectedIds.value = emptySet()
        }
    }
    CloudProjectRow(
        "未分类",
        uncategorized,
        coverUrl,
        onClick,
    )
}
