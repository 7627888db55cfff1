/*
 * Holds one chat message, and every property has a default, so decoding tolerates missing fields
 * and file and task fields stay null unless supplied.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessage(
    val id: String = "",
    val role: String = "user",
    val content: String = "",
    val timestamp: String = "",
    val fileUrl: String? = null,
    val fileName: String? = null,
    val fileExt: String? = null,
    val fileId: String? = null,
    val taskKey: String? = null,
    val isArchived: Boolean = false,
    val attachedFiles: List<ChatAttachment>? = null,
    val referencedFileName: String? = null,
    val taskData: kotlinx.serialization.json.JsonElement? = null,
)
