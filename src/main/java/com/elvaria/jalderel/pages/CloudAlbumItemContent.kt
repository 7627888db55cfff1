/*
 * Draws one cloud album grid cell and handles picking it. The cell comes from gridItems at the
 * given index, and preview sets previewId to its id. Toggling rebuilds items with that id's picked
 * flag flipped and passes the new list to onItemsChange.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.grid.LazyGridItemScope

internal class CloudAlbumItemContent(
    // List the grid shows; [items] is the list that toggles rebuild.
    private val gridItems: List<CloudPick>,
    private val items: List<CloudPick>,
    private val onItemsChange: (List<CloudPick>) -> Unit,
    private val room: Int,
    private val onOverLimit: () -> Unit,
    private val previewId: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = gridItems[index]
        CloudPickCell(
            item = item,
            onPreview = {
                previewId.value = item.id
            },
            onToggle = {
                val picked = items.count { it.picked }
                if (item.picked) {
                    onItemsChange(items.map { if (it.id == item.id) it.copy(picked = false) else it })
                } else if (picked < room) {
                    // Picking is allowed only while fewer than room items are picked; with room 3
                    // and 3 already picked, onOverLimit runs instead.
                    onItemsChange(items.map { if (it.id == item.id) it.copy(picked = true) else it })
                } else {
                    onOverLimit()
                }
            },
        )
    }
}
