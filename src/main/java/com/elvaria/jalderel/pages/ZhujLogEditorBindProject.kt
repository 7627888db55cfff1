/*
 * Renders a project picker as a column of texts: a loading notice, an empty-state link to project
 * management, or one clickable row per project, followed by a cancel link. Choosing a row launches
 * a coroutine on the caller's scope that fetches that project and fills the editor's project,
 * manager, recorder and, for safety logs, safety-people state. It then stores the project id under
 * a per-user preference key, closes the picker and requests a save through action and ticket. All
 * state holders belong to the caller, so every write here reaches the editor that reads them.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.paintJalderelFrame

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.model.Project
import app.model.User

/**
 * Project picker shown before a log is saved. Picking a project fills in the
 * project-dependent fields of the editor and then triggers the save.
 */
@Composable
internal fun ZhujLogEditorBindProject(
  nav: ZhujNav,
  bindProjectsLoading: MutableState<Boolean>,
  bindProjects: MutableState<List<Project>>,
  showBindProject: MutableState<Boolean>,
  scope: CoroutineScope,
  projectId: MutableState<String>,
  type: MutableState<String>,
  managerName: MutableState<String>,
  recorderName: MutableState<String>,
  safetyPeople: MutableState<List<SafetyPerson>>,
  action: MutableState<String>,
  ticket: MutableIntState,
) {
  Text(
      text = "选择项目后保存",
      color = AuthColors.ink,
      fontSize = 18.sp,
      fontWeight = FontWeight.Bold,
  )
  Spacer(modifier = Modifier.height(4.dp))
  Text(
      text = "这篇日志要挂在哪个项目上？",
      color = AuthColors.ink,
      fontSize = 13.sp,
  )
  Spacer(modifier = Modifier.height(12.dp))
  // Loading is checked first, so an empty list that is still loading shows only the loading
  // notice, not the empty-state link.
  if (bindProjectsLoading.value) {
    Text(
        text = "加载项目…",
        color = AuthColors.secondary,
        fontSize = 14.sp,
    )
  } else if (bindProjects.value.isEmpty()) {
    Text(
        text = "还没有项目。日志要挂在项目上，请先创建或加入一个项目。",
        color = AuthColors.secondary,
        fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(12.dp))
    // Keyed on nav so the handler is rebuilt only when nav changes; it hides the picker before
    // opening the home route.
    val navFinish = remember<() -> Unit>(nav) {
      {
        showBindProject.value = false
        nav.open("zhuj_home")
      }
    }
    Text(
        text = "去项目管理",
        modifier = Modifier.clickable(onClick = navFinish).padding(vertical = 8.dp),
        color = AuthColors.brand,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
    )
  } else {
    for (p in bindProjects.value) {
      // Each row remembers its own handler, keyed on scope, project and nav.
      val launchSaveLog = remember<() -> Unit>(scope, p, nav) {
        {
          scope.launch {
            val projectId2 = p.id
            // The fetch result may be null, so every field read below falls back to an empty
            // string through orEmpty.
            val project = zhujCall { fetchProject(projectId2) }.first
            projectId.value = projectId2
            // Comparing the uppercased type lets any casing of the type name select the
            // supervision fields.
            if (type.value.uppercase() == "SUPERVISION") {
              managerName.value = project?.supervisionManager.orEmpty()
              recorderName.value = project?.supervisionRecorder.orEmpty()
            } else {
              managerName.value = project?.projectManager.orEmpty()
              // Fall back to the project's recorder name when no recorder is bound.
              val recorderBind = project?.recorder.orEmpty()
              // A non-blank bound recorder wins; for example, an empty recorder with a
              // recorderName set yields that recorderName.
              recorderName.value = if (recorderBind.isBlank()) {
                project?.recorderName.orEmpty()
              } else {
                recorderBind
              }
            }
            if (type.value.uppercase() == "SAFETY") {
              // A null fetch becomes an empty list, which leaves an empty roster and keeps the
              // manager and recorder fields unchanged.
              val roster = safetyRoster(zhujCall { fetchSafetyPeople(projectId2) }.first ?: emptyList())
              safetyPeople.value = roster
              val first = roster.firstOrNull()
              if (first != null) {
                // The first roster entry fills only the fields that the project left blank.
                if (managerName.value.isBlank()) managerName.value = first.managerName
                if (recorderName.value.isBlank()) recorderName.value = first.recorderName
              }
            }

            // Remember the chosen project per user.
            val u = zhujCall { fetchCurrentUser() }.first as? User
            val uid = u?.id.orEmpty()
            // Nothing is stored when the user is missing or has a blank id.
            if (uid.isBlank().not()) nav.prefs().setString("zhuj_last_project_" + uid, projectId2)

            // These writes come last, after every field is filled. Incrementing ticket changes
            // state on each pick, even when action already reads "save".
            showBindProject.value = false
            action.value = "save"
            ticket.intValue = ticket.intValue + 1
            paintJalderelFrame()
          }
        }
      }
      Text(
          text = p.name,
          modifier = Modifier.fillMaxWidth().clickable(onClick = launchSaveLog).padding(vertical = 12.dp),
          color = AuthColors.ink,
          fontSize = 16.sp,
          fontWeight = FontWeight.Medium,
      )
    }
  }
  // Cancel only hides the picker and leaves the editor's fields as they were.
  val lambda = remember<() -> Unit> { { showBindProject.value = false } }
  Text(
      text = "取消",
      modifier = Modifier.clickable(onClick = lambda).padding(top = 8.dp),
      color = AuthColors.secondary,
      fontSize = 15.sp,
  )
}
