/*
 * Adapts an item-based key function to an index-based one over a fixed invitation list.
 */
package com.elvaria.jalderel.pages

import app.model.PendingTeamInvitation

private class TeamInvitesKeyIndex(
    private val key: (Any?) -> Any?,
    private val items: List<PendingTeamInvitation>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
