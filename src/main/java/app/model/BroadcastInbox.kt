/*
 * Broadcast item list with an unread count, each defaulting when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable data class BroadcastInbox(
    val items: List<BroadcastItem> = emptyList(),
    val unread: Int = 0
)
