/*
 * Login payload of username, password, captcha code and captcha id, all required non-null strings.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val username: String,
    val password: String,
    @SerializedName("captchaCode") val captchaCode: String,
    @SerializedName("captchaId") val captchaId: String,
)
