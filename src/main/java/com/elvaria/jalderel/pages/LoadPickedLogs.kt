/*
 * Fetches the logs for the picked id through the logs service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

suspend fun loadPickedLogs(picked: String) =
    ZhujJalderelServices.logs().getLogs(picked)
