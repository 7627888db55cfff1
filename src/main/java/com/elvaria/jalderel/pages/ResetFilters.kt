/*
 * A callable that narrows the filters to one project. It selects the project's id, clears the
 * keyword, and leaves selection mode with nothing selected. It then passes that id to keepProject
 * along with nav and meId.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.nav.ZhujNav
import app.model.Project

private class ResetFilters(
    private val project: Project,
    private val selected: MutableState<String>,
    private val keyword: MutableState<String>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<String>>,
    private val nav: ZhujNav,
    private val meId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selected.value = project.id
        keyword.value = ""
        selectMode.value = false
        selectedIds.value = emptySet()
        keepProject(nav, meId, project.id)
    }
}
