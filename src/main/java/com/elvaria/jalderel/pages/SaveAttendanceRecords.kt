/*
 * Saves a list of attendance statuses for one date through the attendance service, as the current
 * id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.AttendanceSaveRequest
import app.model.AttendanceStatusItem
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * The date and records are wrapped into one AttendanceSaveRequest, and the service's result is
 * returned as is.
 */
internal suspend fun saveAttendanceRecords(
    records: List<AttendanceStatusItem>,
    currentId: MutableState<String>,
    date: MutableState<String>
) = ZhujJalderelServices.attendance().saveAttendance(
    currentId.value,
    AttendanceSaveRequest(date.value, records)
)
