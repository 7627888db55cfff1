/*
 * Suspends while the projects service deletes the project whose id deleteId holds at call time,
 * not when the state was created.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun zhujHomeDeleteProject(deleteId: MutableState<String>) {
    ZhujJalderelServices.projects().deleteProject(deleteId.value)
}
