/*
 * Key function for pending invites that returns null for every invite.
 */
package com.elvaria.jalderel.pages

import app.model.PendingInvite

internal object InvitesItemsNoKey : (PendingInvite) -> Any? {
    override fun invoke(item: PendingInvite): Any? = null
}
