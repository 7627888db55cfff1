package com.elvaria.jalderel.pages

import app.model.LinkedProject
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

/**
 * Lists PROJECT-scope templates for this project, filtered by the active log type.
 */
suspend fun listProjectTemplates(project: LinkedProject, activeLogType: String): Any? {
        return aiV2(ZhujJalderelServices).listTemplates(
            scope = "PROJECT",
            projectId = project.id,
            logType = activeLogType,
        )
    }
