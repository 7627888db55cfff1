/*
 * Serializable pair of old and new password strings, both required with no defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String
)
