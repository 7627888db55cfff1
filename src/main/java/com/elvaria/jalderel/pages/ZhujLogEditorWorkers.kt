/*
 * Gets the attendance workers for the project id the editor state holds when called.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.attendance

internal suspend fun zhujLogEditorWorkers(projectId: MutableState<String>): Any = ZhujJalderelServices.attendance().getWorkers(
    projectId.value,
)
