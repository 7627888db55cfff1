/*
 * Serializable request with nullable ids and an all flag, both defaulting to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTrashIdsRequest(val ids: List<String>? = null, val all: Boolean? = null)
