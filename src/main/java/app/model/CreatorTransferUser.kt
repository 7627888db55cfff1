/*
 * Serializable user record where only id is required and both names default to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CreatorTransferUser(val id: String, val username: String? = null, val displayName: String? = null)
