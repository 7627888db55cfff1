/*
 * Removes the member named by the state's current value from a project, through the projects
 * service.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun removeProjectMember(projectId: String, target: MutableState<String>) {
    ZhujJalderelServices.projects().removeMember(projectId, target.value)
}
