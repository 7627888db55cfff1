/*
 * Adapts a per-invite content-type function to the index-based form a lazy list uses.
 */
package com.elvaria.jalderel.pages

import app.model.PendingInvite

internal class InvitesItemsContentTypeAt(
    private val contentType: (PendingInvite) -> Any?,
    private val items: List<PendingInvite>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
