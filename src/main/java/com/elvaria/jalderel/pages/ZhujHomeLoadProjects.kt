/*
 * Suspend wrapper that fetches the project list through the projects service's getProjects.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun zhujHomeLoadProjects() = ZhujJalderelServices.projects().getProjects()
