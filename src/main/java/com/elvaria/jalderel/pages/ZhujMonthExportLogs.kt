package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

/** Fetches the project's logs for the monthly export. */
internal suspend fun zhujMonthExportLogs(projectId: String) = ZhujJalderelServices.logs().getLogs(projectId)
