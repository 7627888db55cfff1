/*
 * Carries one uploaded file's details from JSON: where it is, its name, type and size, plus
 * optional extracted text and image content.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AiUploadFileData(
    @SerializedName("fileUrl") val fileUrl: String,
    @SerializedName("fileName") val fileName: String,
    @SerializedName("fileType") val fileType: String,
    @SerializedName("fileSize") val fileSize: Long,
    @SerializedName("extractedText") val extractedText: String? = null,
    @SerializedName("extractionWarning") val extractionWarning: String? = null,
    @SerializedName("isImage") val isImage: Boolean = false,
    @SerializedName("imageBase64") val imageBase64: String? = null
)
