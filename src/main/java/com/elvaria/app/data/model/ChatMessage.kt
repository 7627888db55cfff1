package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 聊天消息 */
data class ChatMessage(
    val id: String = "",
    val role: String = "user",
    val content: String = "",
    val timestamp: String = "",
    @SerializedName("fileUrl") val fileUrl: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileExt") val fileExt: String? = null,
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("taskKey") val taskKey: String? = null,
    @SerializedName("isArchived") val isArchived: Boolean = false,
    @SerializedName("attachedFiles") val attachedFiles: List<ChatAttachment>? = null,
    val referencedFileName: String? = null,
    val taskData: Map<String, Any?>? = null
)
