/*
 * Request body for creating a watermark, with a name, a required config, an optional logo URL and
 * a default flag.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * name defaults to a fixed label and isDefault to true, so config is the only argument without a
 * default.
 */
@Serializable
data class ProjectWatermarkCreateRequest(
    val name: String = "默认水印",
    val config: ProjectWatermarkConfig,
    val logoUrl: String? = null,
    val isDefault: Boolean = true,
) {
    /** logoUrl 不传时默认 null，仍提交 isDefault */
    constructor(name: String, config: ProjectWatermarkConfig, isDefault: Boolean) : this(
        name = name,
        config = config,
        logoUrl = null,
        isDefault = isDefault,
    )
}
