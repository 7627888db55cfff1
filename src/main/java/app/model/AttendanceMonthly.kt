/*
 * Serializable record of a month, day strings and worker rows, each with a default.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceMonthly(
    val month: String? = null,
    val days: List<String> = emptyList(),
    val workers: List<AttendanceMonthlyWorker> = emptyList(),
)
