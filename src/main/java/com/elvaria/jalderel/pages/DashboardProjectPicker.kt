/*
 * Renders a project list whose rows either start a new log or open a project overview, chosen by
 * the pending kind in pickLogKind. In editor mode, the project this user last used is read from
 * prefs and highlighted. Tapping a row or the close text clears the shared pickLogKind and
 * pendingQuickLogType states, so the caller sees the choice as finished.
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

/** 写日志/通用选择项目 */
@Composable
internal fun DashboardProjectPicker(
    nav: ZhujNav,
    dash: State<DashboardUiState>,
    openEditor: Boolean,
    pickLogKind: MutableState<String?>,
    pendingQuickLogType: MutableState<String>,
    openNewLog: (String, String) -> Unit,
    openProjectOverview: (String) -> Unit,
) {
    Text(
        if (openEditor) "选择项目写日志" else "选择项目",
        fontSize = 18.sp,
        color = AuthColors.ink,
        fontWeight = FontWeight.Bold,
    )
    Spacer(modifier = Modifier.height(12.dp))
    // 仅写日志时标记上次使用的项目
    val lastProjectId = if (!openEditor || dash.value.meId.isBlank()) {
        ""
    } else {
        // The key is per user: for meId "u7" it reads zhuj_last_project_u7. A missing value
        // becomes an empty string, so no row matches.
        nav.prefs().getString(
            "zhuj_last_project_${dash.value.meId}",
        ).orEmpty()
    }
    dash.value.projects.forEach { p ->
        val isLast = openEditor && p.id == lastProjectId && lastProjectId.isNotBlank()
        // The isNotBlank check in isLast stops a project with an empty id from being marked when
        // no last project was stored.
        Text(
            text = if (isLast) "${p.name}（上次）" else p.name,
            fontSize = 16.sp,
            color = if (isLast) AuthColors.brandInk else AuthColors.ink,
            fontWeight = if (isLast) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The kind is read before it is cleared because the branch below depends on
                    // it. Note that this branch follows pickLogKind, not openEditor.
                    val kind = pickLogKind.value
                    pickLogKind.value = null
                    if (kind == "editor") {
                        val qt = pendingQuickLogType.value
                        // A quick-log type chosen earlier takes priority. When it is blank, the
                        // last stored log type is used instead. It is reset afterwards so a later
                        // pick does not reuse it.
                        openNewLog(p.id, if (qt.isBlank()) readLastLogType(nav.prefs()) else qt)
                        pendingQuickLogType.value = ""
                    } else {
                        openProjectOverview(p.id)
                    }
                }
                .padding(vertical = 10.dp),
        )
    }
    Text(
        "关闭",
        fontSize = 15.sp,
        color = AuthColors.secondary,
        modifier = Modifier
            .clickable {
                // Closing clears both states without calling either open callback.
                pickLogKind.value = null
                pendingQuickLogType.value = ""
            }
            .padding(top = 8.dp),
    )
}
