package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectWatermarkConfig
import model.ProjectWatermarkDetails

/**
 * Updates the existing watermark in place by its id and marks it as the default, instead of
 * creating a new record.
 */
private suspend fun updateProjectWatermarkForSetAs(
    projectId: String,
    existing: ProjectWatermarkDetails,
    config: ProjectWatermarkConfig,
): ProjectWatermarkDetails =
    ZhujJalderelServices.projects().updateProjectWatermark(
        projectId = projectId,
        wmId = existing.id,
        config = config,
        setAsDefault = true,
    )
