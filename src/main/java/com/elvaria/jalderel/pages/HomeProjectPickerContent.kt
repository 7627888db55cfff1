/*
 * Shows a picker that lists the dashboard's projects so the user can switch the current home
 * project. On each composition it reads dash.value.projects and marks the row whose id equals
 * homeProjectId.value with a suffix, semibold weight and the brand colour. Tapping a row first
 * hides the picker by setting pickHomeProject to false, then passes that row's id to
 * selectHomeProject along with nav, scope and the state. The close link only hides the picker.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import com.elvaria.jalderel.ui.AuthColors
import kotlinx.coroutines.CoroutineScope

internal class HomeProjectPickerContent(
    private val dash: State<DashboardUiState>,
    private val nav: ZhujNav,
    private val scope: CoroutineScope,
    private val homeProjectId: MutableState<String>,
    private val pickHomeProject: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Text(
            "切换当前项目",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = AuthColors.ink,
        )
        Spacer(Modifier.height(12.dp))
        // If the list is empty, only the heading and the close link are shown.
        val list = dash.value.projects
        for (p in list) {
            // The id is copied per iteration, so each row's click lambda selects its own project.
            val id = p.id
            // Only an exact string match counts as current. If no id matches, no row gets the
            // suffix or the highlight.
            val isCur = id == homeProjectId.value
            val label = p.name + if (isCur) "（当前）" else ""
            Text(
                modifier = Modifier.fillMaxWidth().clickable {
                    // The picker is hidden before the selection call, so it closes even if
                    // selectHomeProject hands its work off to scope.
                    pickHomeProject.value = false
                    selectHomeProject(nav, scope, homeProjectId, dash, id)
                }.padding(vertical = 10.dp),
                text = label,
                fontSize = 16.sp,
                fontWeight = if (isCur) FontWeight.SemiBold else FontWeight.Normal,
                color = if (isCur) AuthColors.brandInk else AuthColors.ink,
            )
        }
        Text(
            modifier = Modifier.clickable {
                pickHomeProject.value = false
            }.padding(top = 8.dp),
            text = "关闭",
            fontSize = 15.sp,
            color = AuthColors.secondary,
        )
    }
}
