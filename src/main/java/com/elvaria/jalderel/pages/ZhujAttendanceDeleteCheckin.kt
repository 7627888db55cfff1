/*
 * Asks the shared attendance service to delete a check-in, passing the values both states hold
 * when the call runs.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

internal suspend fun zhujAttendanceDeleteCheckin(
    currentId: MutableState<String>,
    checkinDeleteId: MutableState<String>,
) {
    ZhujJalderelServices.attendance()
        .deleteCheckin(currentId.value, checkinDeleteId.value)
}
