/*
 * Holds an optional id list and an optional all flag, both null when omitted.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTrashIdsRequest(val ids: List<String>? = null, val all: Boolean? = null)
