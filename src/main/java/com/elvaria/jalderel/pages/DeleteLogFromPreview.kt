/*
 * Suspends until the logs service deletes the given project's log with that id.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.delete
import com.elvaria.jalderel.data.logs

suspend fun deleteLogFromPreview(projectId: String, logId: String) {
    ZhujJalderelServices.logs().delete(projectId, logId)
}
