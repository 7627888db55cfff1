/*
 * Suspending loader that fetches the log entries for one fixed project id from the logs service
 * returned by ZhujJalderelServices.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import app.model.LogEntry

internal class LoadHistoryLogs(
    private val projectId: String,
) : suspend () -> List<LogEntry> {
    override suspend fun invoke(): List<LogEntry> = ZhujJalderelServices.logs().getLogs(projectId)
}
