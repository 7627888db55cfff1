/*
 * Renders the people part of a log editor as a composable function object, switching on the code
 * string between a tappable list of safety people and two editable name fields. All reads and
 * writes of the caller-owned MutableState values go through private companion helpers, and every
 * write is dropped while locked is true, so a locked log still shows its names but ignores taps
 * and edits. Extra recorder names appear as taps that copy into the recorder state. A new,
 * unlocked log that lacks a manager or recorder also gets a hint, plus a link that opens project
 * editing through nav when a project id is set.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectSectionTitle

internal class ZhujLogEditorPeopleSection(
    private val code: String,
    private val locked: Boolean,
    private val logId: String,
    private val nav: ZhujNav,
    private val safetyPeopleState: MutableState<List<SafetyPerson>>,
    private val managerNameState: MutableState<String>,
    private val recorderNameState: MutableState<String>,
    private val extraRecordersState: MutableState<List<String>>,
    private val projectIdState: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title matches code exactly: "SUPERVISION" and "SAFETY" get their own headings, and
        // any other value, empty included, gets the general one.
        ProjectSectionTitle(text = if (code == "SUPERVISION") "监理人员" else if (code == "SAFETY") "安全人员" else "负责人")
        Spacer(modifier = Modifier.height(8.dp))
        // Both conditions are needed for the list, so a SAFETY log with an empty safety list falls
        // through to the two text fields instead.
        if (code == "SAFETY" && ZhujLogEditorPeopleSection.readSafetyPeople(safetyPeopleState).isNotEmpty()) {
            Text(
                text = "点一条填负责人和记录人",
                color = AuthColors.secondary,
                fontSize = 13.sp,
            )
            ZhujLogEditorPeopleSection.readSafetyPeople(safetyPeopleState).forEach { person ->
                val manager = if (person.managerName.isBlank()) "未填" else person.managerName
                val recorder = if (person.recorderName.isBlank()) "未填" else person.recorderName
                Text(
                    text = "$manager / $recorder",
                    modifier = Modifier
                        .clickable {
                            // One tap overwrites both manager and recorder together, so picking a
                            // person whose recorder is blank clears any recorder typed before.
                            ZhujLogEditorPeopleSection.applySafetyPerson(
                                locked,
                                person,
                                managerNameState,
                                recorderNameState,
                            )
                        }
                        .padding(vertical = 6.dp),
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                )
            }
        } else {
            // The field is disabled when locked, and applyManagerName also refuses the write when
            // locked, so an edit is blocked at both the field and the helper.
            AuthField(
                if (code == "SUPERVISION") "监理负责人" else "工程负责人",
                ZhujLogEditorPeopleSection.readManagerName(managerNameState),
                { ZhujLogEditorPeopleSection.applyManagerName(locked, it, managerNameState) },
                enabled = !locked,
            )
            Spacer(modifier = Modifier.height(8.dp))
            AuthField(
                "记录人",
                ZhujLogEditorPeopleSection.readRecorderName(recorderNameState),
                { ZhujLogEditorPeopleSection.applyRecorderName(locked, it, recorderNameState) },
                enabled = !locked,
            )
        }
        // Extra recorders show in every branch, including the safety list, and a tap replaces only
        // the recorder name, leaving the manager unchanged.
        ZhujLogEditorPeopleSection.readExtraRecorders(extraRecordersState).forEach { name ->
            Text(
                text = "用记录人 $name",
                modifier = Modifier
                    .clickable { ZhujLogEditorPeopleSection.applyRecorderName(locked, name, recorderNameState) }
                    .padding(vertical = 4.dp),
                color = AuthColors.brand,
                fontSize = 14.sp,
            )
        }
        // Hint for a new, editable log while the manager or recorder is still missing
        if (!locked &&
            logId.isBlank() &&
            (ZhujLogEditorPeopleSection.readManagerName(managerNameState).isBlank() || ZhujLogEditorPeopleSection.readRecorderName(recorderNameState).isBlank())
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = when {
                    // The when branches are tried in order, so a blank project id wins: a SAFETY
                    // log with no project gets this hint rather than the safety one.
                    ZhujLogEditorPeopleSection.readProjectId(projectIdState).isBlank() -> "保存时再选择要挂靠的项目；负责人和记录人可先手填。"
                    code == "SUPERVISION" -> "当前项目未填写监理单位负责人或记录人，补充后才能保存监理日志。"
                    code == "SAFETY" -> "请先选择或填写安全日志负责人和记录人。"
                    else -> "当前项目未填写工程负责人或记录人，补充后才能保存施工日志。"
                },
                color = AuthColors.secondary,
                fontSize = 13.sp,
            )
            // The settings link appears only with a non-blank project id, because openProjectEdit
            // passes that id on to the project page.
            if (ZhujLogEditorPeopleSection.readProjectId(projectIdState).isNotBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "前往项目设置",
                    modifier = Modifier.clickable { ZhujLogEditorPeopleSection.openProjectEdit(nav, projectIdState) },
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                )
            }
        }
    }
    /**
     * Each helper reads .value when called, so calls made during composition register as state
     * reads and trigger recomposition when the value changes.
     */
    companion object {
        private fun readProjectId(state: MutableState<String>) = state.value

        private fun readManagerName(managerName: MutableState<String>) = managerName.value

        private fun readRecorderName(recorderName: MutableState<String>) = recorderName.value

        private fun readSafetyPeople(state: MutableState<List<SafetyPerson>>) = state.value

        private fun readExtraRecorders(state: MutableState<List<String>>) = state.value

        /**
         * When locked the new value is dropped silently, with no error and no callback.
         */
        private fun applyManagerName(locked: Boolean, value: String, managerName: MutableState<String>) {
            if (!locked) managerName.value = value
        }

        private fun applyRecorderName(locked: Boolean, value: String, recorderName: MutableState<String>) {
            if (!locked) recorderName.value = value
        }

        private fun applySafetyPerson(
            locked: Boolean,
            person: SafetyPerson,
            managerName: MutableState<String>,
            recorderName: MutableState<String>,
        ) {
            // Manager and recorder are set in the same step, so they stay a matching pair taken
            // from one person.
            if (!locked) {
                managerName.value = person.managerName
                recorderName.value = person.recorderName
            }
        }

        private fun openProjectEdit(nav: ZhujNav, projectId: MutableState<String>) {
            val currentProjectId = readProjectId(projectId)
            // The id is read when the link is tapped, not when it was composed, so the latest
            // project id is passed.
            nav.open("zhuj_edit_project", "projectId" to currentProjectId)
        }
    }
}
