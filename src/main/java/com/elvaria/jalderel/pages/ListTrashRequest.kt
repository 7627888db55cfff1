/*
 * Fetches a project's trash listing through the logs service's listTrash call.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

internal suspend fun listTrashRequest(projectId: String) =
    (ZhujJalderelServices.logs()).listTrash(projectId)
