package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 日志 API 错误响应 */
data class LogApiError(
    val success: Boolean? = null,
    val error: String? = null,
    val code: String? = null,
    val message: String? = null,
    @SerializedName("trashLogId") val trashLogId: String? = null,
    @SerializedName("logType") val logType: String? = null,
    @SerializedName("logDate") val logDate: String? = null,
    @SerializedName("needUpgrade") val needUpgrade: Boolean? = null,
)
