/*
 * Serializable request body carrying a required, non-null list of string ids.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class IdsRequest(val ids: List<String>)
