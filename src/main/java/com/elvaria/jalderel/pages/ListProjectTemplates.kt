/*
 * Requests one project's project-scoped templates, filtered by the given log type, and returns the
 * service result untyped as Any?.
 */
package com.elvaria.jalderel.pages

import app.model.Project
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2

suspend fun listProjectTemplates(project: Project, activeLogType: String): Any? {
        return ZhujJalderelServices.aiV2().listTemplates(
            scope = "PROJECT",
            projectId = project.id,
            logType = activeLogType,
        )
    }
