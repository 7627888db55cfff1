package app.model

import kotlinx.serialization.Serializable

/** The account's totals for the profile page; each count is 0 when absent. */
@Serializable
data class StatsSummary(val totalLogs: Int = 0, val aiGenerated: Int = 0, val pendingTodos: Int = 0)
