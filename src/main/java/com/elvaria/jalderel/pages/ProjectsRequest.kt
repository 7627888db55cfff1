/*
 * Fetches the project list from the shared projects service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun projectsRequest() = ZhujJalderelServices.projects().getProjects()
