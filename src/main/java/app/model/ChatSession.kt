package app.model

import kotlinx.serialization.Serializable

/** 聊天会话。 */
@Serializable
data class ChatSession(
    val id: String,
    val title: String,
    val messageCount: Int = 0,
    val projectId: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
