/*
 * Forwards a project id to the projects service to cancel that project's creator transfer.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun cancelCreatorTransfer(projectId: String) {
    ZhujJalderelServices.projects().cancelCreatorTransfer(projectId)
}
