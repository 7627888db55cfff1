/*
 * Fetches one activity log by project id and conflict id, returning the log API's result, possibly
 * null.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

suspend fun loadLogForConflict(projectId: String, conflictId: String): ActivityLogResponse? {
    val logApi = logs(ZhujJalderelServices)
    return logApi.findLogById(projectId, conflictId)
}
