/*
 * Renders one project card for each lazy-list index. The project whose id equals lastId is flagged
 * as the user's own. Tapping a card saves it as the current user's last project and then opens the
 * attendance page for it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav
import app.model.Project

class AttendanceProjectsItem(
    private val items: List<*>,
    private val lastId: String?,
    private val nav: ZhujNav,
    private val meIdState: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the item at this index is not a Project.
        val p = items[index] as Project
        val isMyProject = p.id == lastId
        AttendProjectCard(
            p,
            isMyProject,
            {
                val mid = meIdState.value
                // If the user id is blank, the project is not saved, but the navigation below
                // still runs.
                if (!mid.isBlank()) nav.prefs().setString("zhuj_last_project_$mid", p.id)
                nav.open("zhuj_attendance", "projectId" to p.id)
            },
        )
    }
}
