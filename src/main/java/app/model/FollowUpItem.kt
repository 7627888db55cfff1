/*
 * Holds one follow-up line of text and whether it is done.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class FollowUpItem(
    val text: String = "",
    val done: Boolean = false,
)
