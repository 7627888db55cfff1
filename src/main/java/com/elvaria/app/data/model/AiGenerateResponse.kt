package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** AI 识图响应 */
data class AiGenerateResponse(
    val drafts: Map<String, AiDraftFields>? = null,
    val conflicts: Map<String, String>? = null,
    @SerializedName("logDate") val logDate: String? = null,
    @SerializedName("isSupplement") val isSupplement: Boolean? = null,
    val project: AiProjectInfo? = null,
)
