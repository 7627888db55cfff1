/*
 * Request to archive a file at fileUrl; the name, extension, task key and project are optional.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AiArchiveRequest(
    @SerializedName("fileUrl") val fileUrl: String,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileExt") val fileExt: String? = null,
    @SerializedName("taskKey") val taskKey: String? = null,
    @SerializedName("projectId") val projectId: String? = null
)
