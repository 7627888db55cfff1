/*
 * Serializable result holding deleted ids, ossFailedIds, skipped entries, a remaining count and a
 * truncated flag, all with defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiHistoryPermanentResult(
    val deletedIds: List<String> = emptyList(),
    val ossFailedIds: List<String> = emptyList(),
    val skipped: List<AiHistoryPermanentSkip> = emptyList(),
    val remaining: Int = 0,
    val truncated: Boolean = false,
)
