/*
 * Serializable project watermark: id, projectId and config are required, while name, logoUrl,
 * isDefault and the timestamps have defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ProjectWatermark(
	val id: String,
	val projectId: String,
	val name: String = "默认水印",
	val config: ProjectWatermarkConfig,
	val logoUrl: String? = null,
	val isDefault: Boolean = false,
	val createdAt: String? = null,
	val updatedAt: String? = null
)
