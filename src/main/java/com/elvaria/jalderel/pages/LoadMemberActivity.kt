/*
 * Fetches member activity from the attendance service for the current id only.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

/**
 * This is the only loader here that takes no date or month.
 */
internal suspend fun loadMemberActivity(currentId: MutableState<String>) =
    ZhujJalderelServices.attendance().getMemberActivity(currentId.value)
