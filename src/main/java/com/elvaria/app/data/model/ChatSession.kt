package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 聊天会话 */
data class ChatSession(
    val id: String,
    val title: String,
    @SerializedName("messageCount") val messageCount: Int = 0,
    @SerializedName("projectId") val projectId: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
