/*
 * Username and password login payload whose captcha fields default to empty strings.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val username: String,
    val password: String,
    val captchaCode: String = "",
    val captchaId: String = "",
)
