/*
 * Asks the projects service to leave the given project, passing the leave mode unchanged and the
 * SMS code with surrounding whitespace trimmed.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun leaveProjectAction(
    projectId: String,
    leaveMode: MutableState<String>,
    smsCode: MutableState<String>
) {
    ZhujJalderelServices.projects().leaveProject(
        projectId,
        leaveMode.value,
        smsCode.value.trim()
    )
}
