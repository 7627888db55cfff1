/*
 * Suspends while fetching the logs for the given id from the logs service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

internal suspend fun loadLogs(id: String) =
    ZhujJalderelServices.logs().getLogs(id)
