/*
 * Lists the PROJECT-scope templates for one log type in a linked project.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import model.LinkedProject

/**
 * Makes the same listTemplates call as the personal variant, but keyed by project.id.
 */
internal suspend fun projectLogRequest(
    project: LinkedProject,
    logType: String,
) =
    ZhujJalderelServices.aiV2().listTemplates(
        scope = "PROJECT",
        projectId = project.id,
        logType = logType,
    )
