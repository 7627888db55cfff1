/*
 * A serializable record in which only id and logDate are required. Every other field, including
 * the deletion, expiry and permission flags, is null when it is absent from the input.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTrashItem(
    val id: String,
    val logDate: String,
    val logType: String? = null,
    val authorId: String? = null,
    val authorName: String? = null,
    val deletedAt: String? = null,
    val deletedBy: String? = null,
    val deletedByName: String? = null,
    val expiresAt: String? = null,
    val firstSavedAt: String? = null,
    val isLocked: Boolean? = null,
    val canRestore: Boolean? = null,
    val canPermanentDelete: Boolean? = null,
    val summary: String? = null,
)
