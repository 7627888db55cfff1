package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** AI 识图请求 */
data class AiGenerateRequest(
    val images: List<String>,
    @SerializedName("logDate") val logDate: String,
    val types: List<String>,
    val keywords: String? = null,
    val style: String = "standard",
)
