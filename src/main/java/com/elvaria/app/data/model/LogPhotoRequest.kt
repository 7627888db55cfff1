package com.elvaria.app.data.model

/**
 * 日志提交请求体中的照片项。
 */
data class LogPhotoRequest(
    val url: String,
    val filename: String = "",
    val annotatedFrom: String? = null,
)
