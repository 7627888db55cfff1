/*
 * Serializable team seat record in which every field has a default, so an object missing any key
 * still decodes.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class TeamSeatDetail(
  val seatId: String = "",
  val userId: String = "",
  val displayName: String? = null,
  val phone: String = "",
  val teamId: String? = null,
  val isOwnerSeat: Boolean = false,
  val lockedUntil: String = "",
  val lockRemainingDays: Int? = null,
  val releasedAt: String? = null,
)
