package app.model

import kotlinx.serialization.Serializable

// ---- 打卡 ----

@Serializable
data class MemberCheckin(
    val id: String? = null,
    val date: String? = null,
    val remark: String? = null,
    val checkedAt: String? = null,
    val createdAt: String? = null,
)
