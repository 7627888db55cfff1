/*
 * Returns, after suspending, the logs service's get result for this project's log id.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.get
import com.elvaria.jalderel.data.logs

suspend fun fetchLogForPreview(projectId: String, logId: String) =
    ZhujJalderelServices.logs().get(projectId, logId)
