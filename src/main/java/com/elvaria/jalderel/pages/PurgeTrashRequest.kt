/*
 * Purges the selected trash entries of a project through the logs service. The ids are taken from
 * the selection state, and then purgeLogs runs inside executeSafely, which also receives a fixed
 * message string.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import app.api.purgeLogs
import com.elvaria.jalderel.data.logs

// The selected targets are read once, before the request starts.
internal suspend fun purgeTrashRequest(projectId: String, targets: MutableState<List<String>>) =
    (ZhujJalderelServices.logs()).let { service ->
        val logIds = com.elvaria.jalderel.pages.zhujLogTrashTargets(targets)
        service.executeSafely<Any>(
            "\u5f7b\u5e95\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
        ) {
            // The captured id list is forwarded as it is, so an empty selection still reaches
            // purgeLogs.
            service.purgeLogs(
                projectId = projectId,
                logIds = logIds,
            )
        }
    }
