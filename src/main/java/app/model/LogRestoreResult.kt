/*
 * Serializable restore outcome: a restored count defaulting to 0 and an optional list of skipped
 * LogTrashSkip.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogRestoreResult(
    val restored: Int = 0,
    val skipped: List<LogTrashSkip>? = null,
)
