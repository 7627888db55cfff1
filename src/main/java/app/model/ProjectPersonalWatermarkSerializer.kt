/*
 * Per-user watermark settings for a project, holding a required WatermarkConfig.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * Decoding needs id, projectId and config; scope defaults to personal.
 */
@Serializable
data class ProjectPersonalWatermark(
    val id: String,
    val projectId: String,
    val userId: String = "",
    val scope: String = "personal",
    val name: String = "\u6211\u7684\u6c34\u5370",
    val config: WatermarkConfig,
    val logoUrl: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
