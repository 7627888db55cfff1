/*
 * Overwrites an existing project watermark's config, found by its id, forces it enabled, and
 * returns the updated watermark from the projects service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import app.model.ProjectWatermarkConfig
import app.model.ProjectWatermark

internal suspend fun updateProjectWatermarkForSetAs(
    projectId: String,
    existing: ProjectWatermark,
    config: ProjectWatermarkConfig,
): ProjectWatermark =
    ZhujJalderelServices.projects().updateProjectWatermark(
        projectId = projectId,
        watermarkId = existing.id,
        config = config,
        enabled = true,
    )
