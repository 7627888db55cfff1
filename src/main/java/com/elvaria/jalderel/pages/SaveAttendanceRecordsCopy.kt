/*
 * Saves attendance statuses for one date through the attendance service, as the current id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.AttendanceSaveRequest
import app.model.AttendanceStatusItem
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * This makes exactly the same service call, with the same arguments, as saveAttendanceRecords.
 */
internal suspend fun saveAttendanceRecordsCopy(
    records: List<AttendanceStatusItem>,
    currentId: MutableState<String>,
    date: MutableState<String>
) = ZhujJalderelServices.attendance().saveAttendance(
    currentId.value,
    AttendanceSaveRequest(date.value, records)
)
