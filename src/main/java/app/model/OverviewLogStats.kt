package app.model

import kotlinx.serialization.Serializable

/**
 * Log counts of the overview; every count defaults to zero and total is stored, not summed.
 */
@Serializable
data class OverviewLogStats(
    val total: Int = 0,
    val construction: Int = 0,
    val supervision: Int = 0,
    val safety: Int = 0,
)
