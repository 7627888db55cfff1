package app.model

import kotlinx.serialization.Serializable

/**
 * AI 文件上传结果数据
 */
@Serializable
data class AiUploadFileData(
    val fileUrl: String,
    val fileName: String,
    val fileType: String,
    val fileSize: Long,
    val extractedText: String? = null,
    val extractionWarning: String? = null,
    val isImage: Boolean = false,
    val imageBase64: String? = null
)
