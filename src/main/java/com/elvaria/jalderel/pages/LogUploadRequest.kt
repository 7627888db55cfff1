/*
 * Lists the PERSONAL-scope templates for the given log type, with no project.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

internal suspend fun logUploadRequest(logType: String) =
    ZhujJalderelServices.aiV2().listTemplates(
        scope = "PERSONAL",
        projectId = null,
        logType = logType,
    )
