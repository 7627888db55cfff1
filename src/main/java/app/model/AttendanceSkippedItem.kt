/*
 * Serializable entry for one skipped worker; id and name default to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceSkippedItem(
    val workerId: String? = null,
    val workerName: String? = null,
)
