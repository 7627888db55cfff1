/*
 * Serializable skip entry with a required id and a reason that defaults to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTrashSkip(val id: String, val reason: String? = null)
