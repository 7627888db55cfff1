/*
 * A serializable request with three required strings: phone, code and confirmWechatReplace.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class BindPhoneRequest(
    val phone: String,
    val code: String,
    val confirmWechatReplace: String,
)
