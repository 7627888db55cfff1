package app.model

import kotlinx.serialization.Serializable

/**
 * Request body with only the refresh token, which is required when decoding.
 */
@Serializable
data class RefreshRequest(val refreshToken: String)
