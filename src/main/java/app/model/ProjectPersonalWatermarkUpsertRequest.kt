/*
 * A serializable request pairing a required watermark config with a name that has a default value.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ProjectPersonalWatermarkUpsertRequest(
    val config: ProjectWatermarkConfig,
    val name: String = "我的水印",
)
