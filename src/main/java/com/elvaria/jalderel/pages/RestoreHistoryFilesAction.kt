/*
 * Restores one history file by wrapping its id in a one-element list.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

suspend fun restoreHistoryFilesAction(fileId: String) {
    ZhujJalderelServices.ai().restoreHistoryFiles(listOf(fileId))
}
