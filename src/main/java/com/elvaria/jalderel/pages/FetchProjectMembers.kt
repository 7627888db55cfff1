/*
 * Fetches a project's members from the projects service and returns them as Any?.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun fetchProjectMembers(projectId: String): Any? =
    ZhujJalderelServices.projects().getMembers(projectId)
