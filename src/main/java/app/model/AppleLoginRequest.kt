package app.model

import kotlinx.serialization.Serializable

/**
 * Apple Sign In 请求体。
 */
@Serializable
data class AppleLoginRequest(
    val identityToken: String,
    val fullName: String? = null,
    val authorizationCode: String? = null,
)
