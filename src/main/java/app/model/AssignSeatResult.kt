/*
 * Serializable pair of a nullable seatId and a poolFull flag that defaults to false.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AssignSeatResult(
  val seatId: String? = null,
  val poolFull: Boolean = false,
)
