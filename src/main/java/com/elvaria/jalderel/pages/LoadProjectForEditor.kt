/*
 * Fetches a project by id from the projects service and returns its nullable result unchanged.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun loadProjectForEditor(projectId: String): ProjectDto? =
    ZhujJalderelServices.projects().getProject(projectId)
