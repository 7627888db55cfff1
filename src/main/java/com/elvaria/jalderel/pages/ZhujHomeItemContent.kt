/*
 * Builds one lazy-list row by looking up the project at index in the list captured at
 * construction. That project is shown as a HomeProjectCard with open, edit and confirm-delete
 * actions.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elvaria.jalderel.nav.ZhujNav
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.Project

internal class ZhujHomeItemContent(
    private val projects: List<Project>,
    private val nav: ZhujNav,
    private val confirmDelete: MutableState<Project?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index is resolved against the constructor's list, so an index past its end throws
        // IndexOutOfBoundsException.
        val project = projects[index]
        // remember keeps each action object across recompositions until its keys change. The
        // delete action is keyed only on project.
        HomeProjectCard(
            project = project,
            onOpen = remember(nav, project) { ZhujHomeOpenProjectAction(nav, project) },
            onEdit = remember(nav, project) { ZhujHomeEditProjectAction(nav, project) },
            onConfirmDelete = remember(project) { ZhujHomeConfirmDeleteAction(project, confirmDelete) },
        )
    }

}
