/*
 * Serializable set of overview counts; each number defaults to zero and logs defaults to a fresh
 * OverviewLogStats.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class OverviewStats(
    val logs: OverviewLogStats = OverviewLogStats(),
    val photos: Int = 0,
    val contactOrders: Int = 0,
    val visaOrders: Int = 0,
    val aiFiles: Int = 0,
    val sgoSessions: Int = 0,
) {
    companion object
}
