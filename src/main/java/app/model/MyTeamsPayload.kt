/*
 * Wraps a list of team items, and a missing teams key decodes to an empty list.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class MyTeamsPayload(
    val teams: List<MyTeamItem> = emptyList(),
)
