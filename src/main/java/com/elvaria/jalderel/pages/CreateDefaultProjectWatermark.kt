package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectWatermarkConfig
import model.ProjectWatermarkDetails

/**
 * Creates a new watermark under a fixed name and immediately makes it the project's default.
 */
private suspend fun createDefaultProjectWatermark(
    projectId: String,
    config: ProjectWatermarkConfig,
): ProjectWatermarkDetails =
    ZhujJalderelServices.projects().createProjectWatermark(
        projectId = projectId,
        name = "默认水印",
        setAsDefault = true,
        config = config,
    )
