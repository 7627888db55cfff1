package app.model

import kotlinx.serialization.Serializable

/**
 * 短信验证接口请求。
 */
@Serializable
data class VerifyResetSmsRequest(
    val phone: String,
    val code: String,
    val newPassword: String? = null,
)
