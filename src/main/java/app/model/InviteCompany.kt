/*
 * Serializable company with required id and name, optional creator.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class InviteCompany(val id: String, val name: String, val creator: InviteCreator? = null)
