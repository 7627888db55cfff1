/*
 * Carries a user ID and an SMS code; both must be present when decoding.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginSmsVerifyRequest(
    val userId: String,
    val code: String,
)
