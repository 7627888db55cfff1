package app.ai

import kotlinx.serialization.Serializable

/** 每张待上传照片。 */
@Serializable
data class LogPendingPhoto(
    val file: String = "",
    val name: String = "",
    val mime: String = "image/jpeg",
    val annotatedFrom: String = "",
    val afterUrl: String = "",
    val path: String = "",
    val rotate: Boolean = false,
)
