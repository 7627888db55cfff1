/*
 * Handles a tap on a center item: it saves the item as read, marks it read in the shown list,
 * opens a page chosen by the item's kind, and for system items stores the id without its prefix.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav

internal class CenterItemClickAction(
    private val nav: ZhujNav,
    private val item: CenterItem,
    private val items: MutableState<List<CenterItem>>,
    private val systemRead: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val nextIds = nav.centerReadIds() + item.id
        nav.saveCenterReadIds(nextIds)
        // Assigns a new list so observers of the state see the change; only the entry with the
        // same id gets read = true.
        items.value = items.value.map { current ->
            if (current.id == item.id) current.copy(read = true) else current
        }
        // Any kind other than support or feedback, system included, opens the broadcasts page.
        when (item.kind) {
            "support" -> nav.open("zhuj_support")
            "feedback" -> nav.open("zhuj_feedback")
            else -> nav.open("zhuj_broadcasts")
        }
        // For example, id "system:42" stores "42"; a system item whose id lacks the prefix leaves
        // systemRead as it was.
        if (item.kind == "system" && item.id.startsWith("system:")) {
            systemRead.value = item.id.removePrefix("system:")
        }
    }
}
