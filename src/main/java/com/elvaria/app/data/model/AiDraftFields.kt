package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** AI 识图生成的日志字段草稿 */
data class AiDraftFields(
    @SerializedName("productionRecord") val productionRecord: String? = null,
    @SerializedName("qualitySafetyRecord") val qualitySafetyRecord: String? = null,
    @SerializedName("materialsRecord") val materialsRecord: String? = null,
    @SerializedName("safetyWork") val safetyWork: String? = null,
    @SerializedName("safetyIssues") val safetyIssues: String? = null,
    @SerializedName("handlingResults") val handlingResults: String? = null,
    @SerializedName("managerName") val managerName: String? = null,
    @SerializedName("recorderName") val recorderName: String? = null,
)
