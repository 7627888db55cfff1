/*
 * Fetches the linked project list for the documents page from the shared projects service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import model.LinkedProject

internal suspend fun loadDocsProjects(): List<LinkedProject> = ZhujJalderelServices.projects.getProjects()
