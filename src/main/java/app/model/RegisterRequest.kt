/*
 * Serializable registration body: phone and code required; username and displayName default to
 * null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val username: String? = null,
    val phone: String,
    val code: String,
    val displayName: String? = null,
)
