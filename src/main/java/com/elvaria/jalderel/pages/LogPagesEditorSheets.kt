@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import app.model.Project
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthScrim
import kotlinx.coroutines.CoroutineScope

/** The editor's sheets and dialogs, each drawn while the flag the screen sets for it is on. */
@Composable
internal fun ZhujLogEditorSheets(nav: ZhujNav, session: LogEditorViewModel, s: LogEditorStates, scope: CoroutineScope) {
    if (s.showBindProject.value) AuthScrim {
        ZhujLogEditorBindProject(
            nav, s.bindProjectsLoading, s.bindProjects, s.showBindProject, scope, s.projectId, s.type,
            s.managerName, s.recorderName, s.safetyPeople, s.action, s.ticket,
        )
    }
}

/** A log without a project: the picker opens and lists the user's projects. */
internal suspend fun openBindProject(s: LogEditorStates) {
    s.showBindProject.value = true
    s.bindProjectsLoading.value = true
    s.bindProjects.value = (zhujCall { zhujLogEditorProjects() }.first as? List<*>).orEmpty().filterIsInstance<Project>()
    s.bindProjectsLoading.value = false
}

internal suspend fun fetchProject(projectId: String): Project = ZhujJalderelServices.projects().get(projectId)

/** The people a safety log can name: the manager/recorder pairs the project holds. */
internal suspend fun fetchSafetyPeople(projectId: String): List<SafetyPerson> {
    val p = fetchProject(projectId)
    return listOf(
        SafetyPerson(p.projectManager.orEmpty(), p.recorder.orEmpty().ifBlank { p.recorderName.orEmpty() }),
        SafetyPerson(p.supervisionManager.orEmpty(), p.supervisionRecorder.orEmpty()),
    )
}

internal fun safetyRoster(people: List<SafetyPerson>): List<SafetyPerson> =
    people.filter { it.managerName.isNotBlank() || it.recorderName.isNotBlank() }.distinct()
