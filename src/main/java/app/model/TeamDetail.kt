/*
 * Team record in which only id and name are required. The other fields fall back to empty or false
 * defaults when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable data class TeamDetail(
    val id: String, val name: String,
    val ownerId: String = "", val isOwner: Boolean = false,
    val createdAt: String = "",
    val members: List<TeamMemberRow> = emptyList(),
    /** 当前登录用户在该团队中的座位信息 */
    val viewerSeats: List<ViewerTeamSeat> = emptyList()
)
