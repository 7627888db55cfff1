/*
 * Archive result: an id, the file URL and an optional name.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AiArchiveResponse(
    val id: String,
    @SerializedName("fileUrl") val fileUrl: String,
    @SerializedName("fileName") val fileName: String? = null
)
