/*
 * Deletes one log by passing the logs service's client, project id and log id to deleteLog.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import remote.deleteLog

internal suspend fun deleteLogRequest(projectId: String, logId: String) =
    deleteLog((ZhujJalderelServices.logs).client, projectId, logId)
