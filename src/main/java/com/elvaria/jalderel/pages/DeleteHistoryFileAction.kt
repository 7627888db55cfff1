/*
 * Deletes one history file by id through the shared AI service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

suspend fun deleteHistoryFileAction(fileId: String) {
    ZhujJalderelServices.ai().deleteHistoryFile(fileId)
}
