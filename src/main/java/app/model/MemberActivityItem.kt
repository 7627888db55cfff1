package app.model

import kotlinx.serialization.Serializable

/** 人员动态摘要项 */
@Serializable
data class MemberActivityItem(
    val userId: String? = null,
    val name: String? = null,
    val username: String? = null,
    val displayName: String? = null,
    val role: String? = null,
    val logCount: Int = 0,
    val photoCount: Int = 0,
    val attendanceCount: Int = 0,
    val recent: List<MemberActivityEntry>? = null,
    val recentEntries: List<MemberActivityEntry>? = null,
)
