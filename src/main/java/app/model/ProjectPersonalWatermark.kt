/*
 * Describes a project watermark in which id, projectId and config must be present, while the other
 * fields take their declared defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ProjectPersonalWatermark(
    val id: String,
    val projectId: String,
    val userId: String = "",
    val scope: String = "personal",
    val name: String = "我的水印",
    val config: ProjectWatermarkConfig,
    val logoUrl: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
