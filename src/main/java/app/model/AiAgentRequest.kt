package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** AI 助手请求 */
@Serializable data class AiAgentRequest(
    val message: String, val sessionId: String? = null,
    @SerialName("project_id") val projectId: String? = null,
    val images: List<String>? = null, val attachments: String? = null,
    val previousJson: JsonElement? = null, val previousFileName: String? = null
)
