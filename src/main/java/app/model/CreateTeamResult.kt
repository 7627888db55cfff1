/*
 * Pairs a required id with a name that defaults to empty when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateTeamResult(val id: String, val name: String = "")
