/*
 * Holds a deleted count defaulting to 0 and a skipped list that is null when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogPermanentDeleteResult(
    val deleted: Int = 0,
    val skipped: List<LogTrashSkip>? = null,
)
