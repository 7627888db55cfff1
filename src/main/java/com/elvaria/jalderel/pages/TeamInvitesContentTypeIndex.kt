/*
 * Adapts an item-based contentType function to an index-based one over a fixed invitation list.
 */
package com.elvaria.jalderel.pages

import app.model.PendingTeamInvitation

private class TeamInvitesContentTypeIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<PendingTeamInvitation>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
