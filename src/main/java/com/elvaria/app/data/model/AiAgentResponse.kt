/*
 * Reply from the AI agent, with optional text, session, status and file details, and an archived
 * flag.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so isArchived stays false when the JSON has no such key.
 */
data class AiAgentResponse(
    val reply: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    val status: String? = null,
    @SerializedName("fileUrl") val fileUrl: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileExt") val fileExt: String? = null,
    @SerializedName("taskKey") val taskKey: String? = null,
    @SerializedName("isArchived") val isArchived: Boolean = false
)
