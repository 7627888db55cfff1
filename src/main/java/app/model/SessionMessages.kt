/*
 * Ties a required session id to an optional title and a history that defaults to empty.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionMessages(
    val sessionId: String,
    val title: String? = null,
    val history: List<ChatMessage> = emptyList(),
)
