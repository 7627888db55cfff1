/*
 * Draws the overlays that sit on the project overview: a busy cover while loading, a step-by-step
 * feature guide that highlights areas of the screen, and a picker for switching the active
 * project. Every piece of state is a Compose state holder that the caller owns and passes in.
 * Writes made here, such as advancing the guide, hiding it or closing the picker, therefore
 * recompose the page that owns them. The guide takes its step text from FeatureGuideBSteps and its
 * highlight rectangles from guideBHoles, and both are indexed by the same step.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthScrim
import com.tencent.kuikly.compose.ui.geometry.Rect as GuideHole
import app.model.OverviewStats
import app.model.Project

internal class ProjectOverviewOverlays(
  private val nav: ZhujNav,
  private val loading: MutableState<Boolean>,
  private val showGuideB: MutableState<Boolean>,
  private val guideBStep: MutableIntState,
  private val guideBHoles: MutableState<List<GuideHole>>,
  private val meId: MutableState<String>,
  private val pickProject: MutableState<Boolean>,
  private val projectList: MutableState<List<Project>>,
  private val activeProjectId: MutableState<String>,
  private val project: MutableState<Project?>,
  private val stats: MutableState<OverviewStats?>,
  private val error: MutableState<String?>,
) {
  @Composable
  operator fun invoke() {
    // Drawn whenever loading is true; it does not close the picker below, which can be open at the
    // same time.
    if (loading.value) AuthBusyCover("\u52A0\u8F7D\u4E2D...")
    // The guide stays hidden during loading, so it never shows together with the busy cover.
    if (showGuideB.value && !loading.value) {
      // Clamps a stored step that is out of range. With five steps, 9 becomes 4 and -1 becomes 0.
      // FeatureGuideBSteps must not be empty, or coerceIn throws.
      val step = guideBStep.value.coerceIn(0, FeatureGuideBSteps.lastIndex)
      val st = FeatureGuideBSteps[step]
      // Holes are matched to steps by index; when the list has no entry for this step, null is
      // passed as the hole.
      val hole = guideBHoles.value.getOrNull(step)
      FeatureGuideSoftStepOverlay(
        hole = hole,
        title = st.title,
        body = st.body,
        primaryLabel = st.primaryLabel,
        onPrimary = {
          // the last step finishes the guide, any other advances it
          if (step >= FeatureGuideBSteps.lastIndex) {
            // Records completion for the current meId through nav.prefs() before hiding the guide.
            markFeatureGuideBDone(nav.prefs(), meId.value)
            showGuideB.value = false
          } else {
            // Advances from the clamped step, so a stored -1 shows step 0, and the next tap stores
            // 1.
            guideBStep.value = step + 1
          }
        },
        holeRadius = 2.dp,
        blockOutside = step < 5,
      )
    }
    if (pickProject.value) {
      AuthScrim {
        Text(
          text = "\u5207\u6362\u5f53\u524d\u9879\u76ee",
          color = AuthColors.ink,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(12.dp))
        for (p in projectList.value) {
          // Rows are matched to the active project by id; when no id matches, no row gets the
          // highlight colour or the suffix.
          val current = p.id == activeProjectId.value
          val suffix = if (current) "\uFF08\u5F53\u524D\uFF09" else ""
          Text(
            text = "${p.name}$suffix",
            modifier = Modifier
              .fillMaxWidth()
              .clickable {
                // Switching is delegated; the function receives pickProject and the other holders
                // so that it can update them itself.
                selectOverviewProject(
                  nav = nav,
                  activeProjectId = activeProjectId,
                  pickProject = pickProject,
                  meId = meId,
                  project = project,
                  stats = stats,
                  error = error,
                  projectId = p.id,
                )
              }
              .padding(vertical = 10.dp),
            color = if (current) AuthColors.brandInk else AuthColors.ink,
            fontSize = 16.sp,
            fontWeight = if (current) FontWeight.SemiBold else FontWeight.Normal,
          )
        }
        // Closes the picker without changing the active project.
        Text(
          text = "\u5173\u95ED",
          modifier = Modifier
            .clickable { pickProject.value = false }
            .padding(top = 8.dp),
          color = AuthColors.secondary,
          fontSize = 15.sp,
        )
      }
    }
  }
}
