/*
 * Fetches an attendance preview for the current id, kind and target month, returning whatever the
 * attendance service yields.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

internal suspend fun zhujAttendanceLoadPreview(
    currentId: MutableState<String>,
    kind: String,
    targetMonth: String,
) = ZhujJalderelServices.attendance().loadAttendancePreview(currentId.value, kind, targetMonth)
