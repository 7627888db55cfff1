/*
 * Asks the projects service for a project's default watermark; a null result means none was
 * returned.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectWatermark

internal suspend fun fetchDefaultProjectWatermark(projectId: String): ProjectWatermark? =
    ZhujJalderelServices.projects().getDefaultProjectWatermark(projectId)
