/*
 * Looks up a project's pending creator transfer through the projects service and returns it
 * untyped.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun fetchPendingCreatorTransfer(projectId: String): Any? =
    ZhujJalderelServices.projects().getPendingCreatorTransfer(projectId)
