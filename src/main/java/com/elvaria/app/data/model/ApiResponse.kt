package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

// 通用 API 响应格式
data class ApiResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val error: String? = null,
    val message: String? = null,
    // 服务端返回的状态扩展字段
    @SerializedName("registerSmsLocked") val registerSmsLocked: Boolean? = null,
    @SerializedName("registerSmsRemaining") val registerSmsRemaining: Int? = null,
    @SerializedName("lockRemainingMs") val lockRemainingMs: Long? = null,
    @SerializedName("lockExpiresAt") val lockExpiresAt: String? = null,
    @SerializedName("requireSms") val requireSms: Boolean? = null,
    @SerializedName("userId") val userId: String? = null,
    val phone: String? = null,
    @SerializedName("noPhone") val noPhone: Boolean? = null,
    val locked: Boolean? = null,
    @SerializedName("smsRemaining") val smsRemaining: Int? = null,
    @SerializedName("needUpgrade") val needUpgrade: Boolean? = null,
    @SerializedName("needPhoneBind") val needPhoneBind: Boolean? = null,
    @SerializedName("needWechatReplace") val needWechatReplace: Boolean? = null
)
