/*
 * Serializable record of one stored file entry, keeping creation, deletion and expiry times as
 * strings.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class HistoryFile(
    val id: String,
    val fileType: String,
    val originalName: String? = null,
    val fileUrl: String,
    val createdAt: String,
    val deletedAt: String? = null,
    val expiresAt: String? = null
)
