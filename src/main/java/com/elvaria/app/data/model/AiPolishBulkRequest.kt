package com.elvaria.app.data.model

/** 一键多条润色请求 */
data class AiPolishBulkRequest(
    val fields: List<AiPolishFieldRequest>,
)
