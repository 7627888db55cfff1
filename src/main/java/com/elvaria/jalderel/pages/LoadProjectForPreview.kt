/*
 * Suspends and returns the projects service's get result for one project id.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun loadProjectForPreview(projectId: String) =
    ZhujJalderelServices.projects().get(projectId)
