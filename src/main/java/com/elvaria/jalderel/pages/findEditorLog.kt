/*
 * Looks up one activity log from the current values of three Compose states, reading each once
 * without writing any back.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs

suspend fun findEditorLog(
    projectId: MutableState<String>,
    type: MutableState<String>,
    date: MutableState<String>,
): ActivityLogResponse? {
    val logApi = logs(ZhujJalderelServices)
    // The type is upper-cased and the date trimmed before the query, so spaces around the date
    // field are dropped.
    return logApi.findLog(
        projectId = projectId.value,
        type = type.value.uppercase(),
        date = date.value.trim(),
    )
}
