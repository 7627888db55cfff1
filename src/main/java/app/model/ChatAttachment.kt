/*
 * Serializable attachment record holding type, display name and URL strings.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatAttachment(
    val type: String,
    val name: String,
    val url: String
)
