/*
 * Restores the selected trash entries of a project through the logs service. The ids are taken
 * from the selection state, and then restoreLogs runs inside executeSafely, which also receives a
 * fixed message string.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.restoreLogs
import com.elvaria.jalderel.data.logs

// The selected targets are read once, before the request starts.
internal suspend fun restoreTrashRequest(projectId: String, targets: MutableState<List<String>>) =
    (ZhujJalderelServices.logs()).let { service ->
        val logIds = com.elvaria.jalderel.pages.zhujLogTrashTargets(targets)
        service.executeSafely<Any>(
            "\u8fd8\u539f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
        ) {
            // The captured id list is forwarded as it is, so an empty selection still reaches
            // restoreLogs.
            service.restoreLogs(
                projectId = projectId,
                logIds = logIds,
            )
        }
    }
