/*
 * Downloads a monthly export from the attendance service as a raw response, picking one of two
 * export kinds by key.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.subscription.RawResponse
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

internal suspend fun exportAttendanceFile(
    exporting: String,
    targetMonth: String,
    currentId: MutableState<String>
): RawResponse =
    if (exporting == "checkinXls") {
        // Only the exact key "checkinXls" reaches the check-in export.
        ZhujJalderelServices.attendance().exportCheckins(currentId.value, targetMonth)
    } else {
        // Any other key, including an empty or misspelled one, falls through to the attendance
        // export.
        ZhujJalderelServices.attendance().exportAttendance(currentId.value, targetMonth)
    }
