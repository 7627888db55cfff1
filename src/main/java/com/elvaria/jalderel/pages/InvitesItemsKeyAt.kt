/*
 * Adapts a per-invite key function to the index-based lookup of a lazy list.
 */
package com.elvaria.jalderel.pages

import app.model.PendingInvite

internal class InvitesItemsKeyAt(
    private val key: (PendingInvite) -> Any,
    private val items: List<PendingInvite>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
