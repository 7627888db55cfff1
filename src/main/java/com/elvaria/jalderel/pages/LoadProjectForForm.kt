/*
 * Fetches one project by its id through the shared projects service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun loadProjectForForm(projectId: String) =
    ZhujJalderelServices.projects().getProject(projectId)
