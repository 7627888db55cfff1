/*
 * Loads a log by id through the logs service, using the editor state's current project id.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.get
import com.elvaria.jalderel.data.logs

internal suspend fun zhujLogEditorLog(
    logId: String,
    projectId: MutableState<String>,
): Any = ZhujJalderelServices.logs().get(projectId.value, logId)
