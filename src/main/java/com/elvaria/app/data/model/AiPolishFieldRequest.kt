package com.elvaria.app.data.model

/** 单个字段的润色请求 */
data class AiPolishFieldRequest(
    val text: String,
    val context: String = "log",
    val fieldKey: String,
)
