/*
 * Team-creation result; decoding requires id, and a missing name becomes empty.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateTeamResult(
    val id: String,
    val name: String = "",
)
