/*
 * Serializable token pair; both fields lack defaults, so decoding fails if either is missing.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshResponse(
    val accessToken: String,
    val refreshToken: String
)
