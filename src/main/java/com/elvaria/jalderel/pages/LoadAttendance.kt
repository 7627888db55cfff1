/*
 * Fetches attendance for the date held in state, as the current id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * Both states are read once at call time, not observed afterwards.
 */
internal suspend fun loadAttendance(currentId: MutableState<String>, date: MutableState<String>) =
    ZhujJalderelServices.attendance().getAttendance(currentId.value, date.value)
