/*
 * Sends a check-in for one punch date to the attendance service on behalf of the current id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.CheckinRequest
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * The current id is read once when called, so later changes to the state don't affect this
 * request.
 */
internal suspend fun checkInPunch(punchDate: String, currentId: MutableState<String>) =
    ZhujJalderelServices.attendance().checkIn(currentId.value, CheckinRequest(punchDate))
