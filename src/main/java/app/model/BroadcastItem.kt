/*
 * Serializable broadcast message with its read state; only target and readAt may be missing when
 * decoded.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class BroadcastItem(
    val id: String,
    val title: String,
    val body: String,
    val target: String? = null,
    val createdAt: String,
    val read: Boolean,
    val readAt: String? = null,
)
