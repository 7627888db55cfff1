package app.model

import kotlinx.serialization.Serializable

/** 用户 ID 请求体 */
@Serializable
data class UserIdRequest(
    val userId: String,
)
