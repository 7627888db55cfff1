/*
 * Saves the caller's config as the user's personal watermark for a project under a fixed name, and
 * returns the saved record.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectPersonalWatermark
import app.model.ProjectWatermarkConfig

internal suspend fun savePersonalWatermark(
    projectId: String,
    config: ProjectWatermarkConfig,
): ProjectPersonalWatermark =
    ZhujJalderelServices.projects().savePersonalProjectWatermark(
        projectId = projectId,
        config = config,
        name = "我的水印",
    )
