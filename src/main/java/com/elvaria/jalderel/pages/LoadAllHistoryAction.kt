/*
 * Loads all history for one project through the AI service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

suspend fun loadAllHistoryAction(projectId: String) =
    ZhujJalderelServices.ai().loadAllHistory(projectId)
