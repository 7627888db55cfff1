/*
 * Fetches the logs for an id from the logs service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

private suspend fun fetchLogs(id: String) =
    ZhujJalderelServices.logs().getLogs(id)
