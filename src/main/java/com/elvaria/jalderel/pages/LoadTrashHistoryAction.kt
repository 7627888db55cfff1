package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

// Loads the project's history from the trash.
suspend fun loadTrashHistoryAction(projectId: String) =
    ZhujJalderelServices.ai().loadHistory(projectId, true)
