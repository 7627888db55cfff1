/*
 * Deletes a log for the current id, then removes it from the list, sets a notice and the trash
 * count, and clears the delete target and saving flag either way.
 */
package com.elvaria.jalderel.pages

import model.LogEntry
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import com.elvaria.jalderel.data.zhujCall

private suspend fun LogListViewModel.confirmDeleteFlow(target: LogEntry) {
    publish { it.copy(saving = true) }
    // The id is read once so both service calls use the same value.
    val currentId = _state.value.currentId
    val (_, deleteError) = zhujCall { ZhujJalderelServices.logs().deleteLog(currentId, target.logId) }

    if (deleteError != null) {
        publish { it.copy(error = deleteError, deleteTarget = null, saving = false) }
    } else {
        // A failed trash listing keeps the previous trash count.
        val (trash, _) = zhujCall { ZhujJalderelServices.logs().listTrash(currentId) }
        publish {
            it.copy(
                logs = it.logs.filter { item -> item.logId != target.logId },
                notice = "已移入回收站",
                trashCount = trash?.size ?: it.trashCount,
                deleteTarget = null,
                saving = false
            )
        }
    }
    paint()
}
