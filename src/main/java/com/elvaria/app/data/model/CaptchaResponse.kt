package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 验证码响应 */
data class CaptchaResponse(
    @SerializedName("sessionId") val sessionId: String,
    val svg: String
)
