/*
 * Team member row needing only userId; absent keys decode to the declared defaults, with role
 * becoming member.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberRow(
    val userId: String,
    val displayName: String? = null,
    val phone: String = "",
    val role: String = "member",
    val joinedAt: String = "",
    val seat: MemberSeatInfo? = null,
)
