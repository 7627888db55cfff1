/*
 * Fetches the project list through the shared projects service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

suspend fun loadProjects() = ZhujJalderelServices.projects().getProjects()
