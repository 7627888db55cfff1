/*
 * Creates an enabled project watermark with a fixed default name and the caller's config through
 * the projects service, and returns the stored watermark.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectWatermarkConfig
import app.model.ProjectWatermark

internal suspend fun createDefaultProjectWatermark(
    projectId: String,
    config: ProjectWatermarkConfig,
): ProjectWatermark =
    ZhujJalderelServices.projects().createProjectWatermark(
        projectId = projectId,
        name = "默认水印",
        enabled = true,
        config = config,
    )
