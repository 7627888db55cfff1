/*
 * Renders the attendance project switcher: a title, one tappable row per project and a close link,
 * all driven by state objects the caller owns. Each redraw reads projects and currentId to decide
 * which row is active. Tapping any row hides the switcher. Only a row for a different project
 * changes currentId, saves it as a per-user preference when meId is not blank, sets action to
 * "load" and increments ticket. Those state writes and the preference write are the only effects
 * this class has.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.Project
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.zhujClickable

/**
 * Attendance project switcher content: lists the workspace projects and marks the current one.
 * Picking another project stores it as the user's last project and bumps the refresh ticket so the
 * attendance pane reloads for the newly-current project.
 */
internal class ZhujAttendanceSwitcher(
    /** Workspace projects offered for switching. */
    private val projects: MutableState<List<app.model.Project>>,
    private val nav: ZhujNav,
    private val currentId: MutableState<String>,
    private val showSwitcher: MutableState<Boolean>,
    private val meId: MutableState<String>,
    private val action: MutableState<String>,
    private val ticket: MutableIntState,
) {
    /**
     * Declared as operator invoke, so an instance is called like a composable function, for
     * example switcher().
     */
    @Composable
    operator fun invoke() {
        val themeColors = AuthColors
        Text(
            text = "切换项目",
            color = themeColors.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // An empty list shows a placeholder message in place of the rows; the close link below
        // still renders.
        if (projects.value.isEmpty()) {
            Text(text = "暂无可切换的项目", color = themeColors.secondary, fontSize = 14.sp)
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                projects.value.forEach { project ->
                    // Active row: tinted background, brand Folder icon, heavier title and a trailing Check.
                    val isActive = project.id == currentId.value
                    // Each row is clipped to rounded corners before the tint and click area are
                    // applied, so both follow the rounded shape.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                if (isActive) AuthColors.brand.copy(alpha = 0.12f) else Color.Transparent
                            )
                            .zhujClickable(onClick = {
                                showSwitcher.value = false
                                val projectId = project.id
                                if (projectId != currentId.value) {
                                    // Reached only for a different project; tapping the active row
                                    // just closes the switcher, with no saving and no ticket
                                    // change.
                                    currentId.value = projectId
                                    // The key embeds the user id: user "42" picking "p7" stores
                                    // "p7" under zhuj_last_project_42. With a blank meId nothing
                                    // is saved.
                                    if (meId.value.isNotBlank()) nav.prefs().setString("zhuj_last_project_${meId.value}", projectId)
                                    action.value = "load"
                                    // Incrementing rather than setting a fixed value gives each
                                    // switch a new number, so two switches in a row still change
                                    // ticket, for example 3 to 4 to 5.
                                    ticket.value += 1
                                }
                            })
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The folder icon uses the brand colour on the active row and the
                        // secondary colour on the others.
                        ShellGlyphImage(
                            ShellGlyph.Folder,
                            if (isActive) themeColors.brand else themeColors.secondary,
                            Modifier.size(18.dp),
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // weight(1f) gives the title the leftover width, which keeps the trailing
                        // check at the end; long names stay on one line and end in an ellipsis.
                        Text(
                            text = project.name,
                            modifier = Modifier.weight(1f),
                            color = themeColors.ink,
                            fontSize = 16.sp,
                            fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // isActive compares ids, so if two projects share the current id, both
                        // rows get the check.
                        if (isActive) {
                            ShellGlyphImage(ShellGlyph.Check, themeColors.brand, Modifier.size(18.dp))
                        }
                    }
                }
            }
        }
        // Close only hides the switcher and leaves currentId, action and ticket untouched; it
        // shows whether or not the list is empty.
        Text(
            text = "关闭",
            modifier = Modifier.zhujClickable(onClick = {
                showSwitcher.value = false
            }).padding(top = 8.dp),
            color = themeColors.secondary,
            fontSize = 15.sp,
        )
    }
}
