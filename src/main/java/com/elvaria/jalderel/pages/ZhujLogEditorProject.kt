/*
 * Fetches the project whose id the editor state holds at call time, through the projects service.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun zhujLogEditorProject(projectId: MutableState<String>): Any = ZhujJalderelServices.projects().get(
    projectId.value,
)
