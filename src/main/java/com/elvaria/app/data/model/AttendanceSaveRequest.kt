/*
 * Pairs one date string with the list of attendance status items it covers.
 */
package com.elvaria.app.data.model

data class AttendanceSaveRequest(
    val date: String,
    val records: List<AttendanceStatusItem>
)
