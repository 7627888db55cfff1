/*
 * Serializable notification; id, title, body and createdAt must be present, while the other fields
 * default to null or unread.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationItem(
    val id: String,
    val title: String,
    val body: String,
    val createdAt: String,
    val category: String? = null,
    val isRead: Boolean = false,
    val sessionId: String? = null
)
