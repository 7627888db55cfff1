package app.model

import kotlinx.serialization.Serializable

/**
 * 设置显示名称的响应
 */
@Serializable
data class SetNameResponse(
    val displayName: String? = null,
    val remainingToday: Int? = null
)
