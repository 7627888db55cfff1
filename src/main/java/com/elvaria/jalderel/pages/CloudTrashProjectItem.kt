/*
 * Renders one project row in a lazy list, showing the project's name and how many cloud photos
 * carry its id. Reading photos.value here means the count recomposes when the photo list changes.
 * The click action receives the shared projectKey and picking states to act on.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.Project as LinkedProject

class CloudTrashProjectItem(
    private val items: List<LinkedProject>,
    private val photos: MutableState<List<CloudLibraryPhoto>>,
    private val projectKey: MutableState<String>,
    private val picking: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val project = items[index]
        val name = project.name
        // Number of cloud photos that belong to this project
        val count = photos.value.count { it.projectId == project.id }
        // Keyed on project, so a row reused for a different project gets a fresh action instead of
        // keeping the old one.
        val onClick = remember(project) {
            ProjectPickAction(project, projectKey, picking)
        }
        CloudProjectRow(name, count, trailing = "", onClick = onClick)
    }
}
