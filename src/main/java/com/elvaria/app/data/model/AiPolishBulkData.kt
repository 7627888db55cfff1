package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 一键多条润色结果 */
data class AiPolishBulkData(
    val polished: Map<String, String> = emptyMap(),
    val errors: Map<String, String>? = null,
    @SerializedName("partialSuccess") val partialSuccess: Boolean = false,
)
