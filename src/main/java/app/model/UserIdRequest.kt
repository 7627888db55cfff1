package app.model

import zd.Serializable

/** 用户 ID 请求体 */
@Serializable
data class UserIdRequest(
    val userId: String,
)
