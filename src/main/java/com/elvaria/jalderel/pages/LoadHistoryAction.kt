/*
 * Loads project history using historyTrash's value at call time; loadTrashHistoryAction passes
 * true.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai

suspend fun loadHistoryAction(projectId: String, historyTrash: MutableState<Boolean>) =
    ZhujJalderelServices.ai().loadHistory(projectId, historyTrash.value)
