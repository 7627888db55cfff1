package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 日志补丁请求体。
 */
data class LogPatchRequest(
    @SerializedName("productionRecord") val productionRecord: String? = null,
    @SerializedName("qualitySafetyRecord") val qualitySafetyRecord: String? = null,
    @SerializedName("materialsRecord") val materialsRecord: String? = null,
    @SerializedName("safetyWork") val safetyWork: String? = null,
    @SerializedName("safetyIssues") val safetyIssues: String? = null,
    @SerializedName("handlingResults") val handlingResults: String? = null,
    @SerializedName("photos") val photos: List<LogPhotoRequest>? = null,
)
