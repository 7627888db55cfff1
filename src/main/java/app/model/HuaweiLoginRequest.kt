/*
 * Request body carrying a single authorization code, which is required when decoding.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class HuaweiLoginRequest(
    val authorizationCode: String,
)
