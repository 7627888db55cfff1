/*
 * A serializable pair: a username that defaults to an empty string and an optional displayName.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class InviteCreator(
    val username: String = "",
    val displayName: String? = null,
)
