/*
 * Renders the center card for one lazy-list index and gives it a click handler that marks the item
 * read and navigates.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

internal class CenterItemsContent(
    private val items: List<CenterItem>,
    private val nav: ZhujNav,
    private val itemsState: MutableState<List<CenterItem>>,
    private val systemRead: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val item = items[index]
        // The handler is remembered with only nav and item as keys, so a change to itemsState or
        // systemRead alone does not rebuild it.
        val onClick =
            remember(nav, item) {
                CenterItemClickAction(nav, item, itemsState, systemRead)
            }
        CenterCard(item, onClick)
    }
}
