/*
 * Serializable request pairing a date string with a list of attendance status records.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceSaveRequest(
    val date: String,
    val records: List<AttendanceStatusItem>,
)
