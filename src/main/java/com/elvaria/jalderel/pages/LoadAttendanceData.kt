/*
 * Fetches attendance from the attendance service for the project currently held in projectId on
 * the given date.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

internal suspend fun loadAttendanceData(dateYmd: String, projectId: MutableState<String>) =
 ZhujJalderelServices.attendance().getAttendance(projectId.value, dateYmd)
