package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import model.ProjectWatermarkDetails

/**
 * The nullable result is returned as is, with no fallback here.
 */
private suspend fun fetchDefaultProjectWatermark(projectId: String): ProjectWatermarkDetails? =
    ZhujJalderelServices.projects().getDefaultProjectWatermark(projectId)
