package app.model

import kotlinx.serialization.Serializable

/** 「我的团队」列表项 */
@Serializable
data class MyTeamItem(
    val id: String,
    val name: String,
    val ownerId: String = "",
    val isOwner: Boolean = false,
    val memberCount: Int = 0,
    val createdAt: String = "",
    val hasTeamPlan: Boolean = false
)
