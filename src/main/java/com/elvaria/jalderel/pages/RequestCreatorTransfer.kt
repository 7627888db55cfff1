/*
 * Asks the projects service to move a project's creator role to the target held in the given
 * state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun requestCreatorTransfer(projectId: String, target: MutableState<String>) {
    ZhujJalderelServices.projects().requestCreatorTransfer(projectId, target.value)
}
