/*
 * Request body for an AI agent call: a required message plus optional session, project, image,
 * attachment and earlier-result context, mapped to JSON keys by Gson.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * previousJson and previousFileName use snake_case JSON keys, unlike the camelCase keys of the
 * other fields.
 */
data class AiAgentRequest(
    val message: String,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("projectId") val projectId: String? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("attachments") val attachments: String? = null,
    @SerializedName("previous_json") val previousJson: Map<String, Any>? = null,
    @SerializedName("previous_file_name") val previousFileName: String? = null
)
