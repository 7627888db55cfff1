package app.model

import kotlinx.serialization.Serializable

/**
 * One AI history entry the permanent delete skipped: its id and, if given, why.
 */
@Serializable
data class AiHistoryPermanentSkip(
    val id: String,
    val reason: String? = null,
)
