/*
 * Groups attendance records under an optional date; the date defaults to null and the records to
 * an empty list.
 */
package com.elvaria.app.data.model

data class DailyAttendanceData(
    val date: String? = null,
    val records: List<AttendanceRecord> = emptyList(),
)
