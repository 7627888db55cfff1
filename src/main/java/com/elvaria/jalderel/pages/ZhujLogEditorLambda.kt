/*
 * Renders the top area of a log editor in one of three states, chosen on each recomposition from
 * shared MutableState values that the caller owns and this class reads or writes. When the fields
 * are expanded and the content check passes, it shows a re-capture link and a collapse link.
 * Otherwise, a non-blank voice note shows a regenerate link with a draft notice. In every other
 * case it shows an intro, the current template row, and the speech and photo entry points. Speech
 * capture goes through the session, while template picking and photo capture go through
 * navigation.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectPrimary
import ai.template.AiTemplateStructure

/**
 * Holds references to state objects, not copies, so writes made in click handlers here, such as
 * clearing the template or collapsing the fields, reach the caller and trigger recomposition.
 * locked is a plain Boolean, so the clear link only reacts to it when the class is built again
 * with a new value.
 */
internal class ZhujLogEditorLambda(
    private val code: String,
    private val session: LogEditorViewModel,
    private val nav: ZhujNav,
    private val fieldsExpanded: MutableState<Boolean>,
    private val production: MutableState<String>,
    private val quality: MutableState<String>,
    private val materials: MutableState<String>,
    private val summary: MutableState<String>,
    private val supervisionWork: MutableState<String>,
    private val clarification: MutableState<String>,
    private val safetyWork: MutableState<String>,
    private val safetyIssues: MutableState<String>,
    private val handlingResults: MutableState<String>,
    private val voiceNote: MutableState<String>,
    private val locked: Boolean,
    private val templateName: MutableState<String>,
    private val projectId: MutableState<String>,
    private val userTemplateId: MutableState<String>,
    private val userTemplateStructure: MutableState<AiTemplateStructure?>,
    private val userTemplateStructureId: MutableState<String>,
    private val info: MutableState<String>,
    private val showTools: MutableState<Boolean>,
    private val type: MutableState<String>,
    private val date: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // Branch order matters. Expanded fields that fail the editorHasBody check over the nine
        // content states fall through to the voice-note test. voiceNote and fieldsExpanded are not
        // passed to that check.
        if (
            fieldsExpanded.value &&
            editorHasBody(
                production,
                quality,
                materials,
                summary,
                supervisionWork,
                clarification,
                safetyWork,
                safetyIssues,
                handlingResults,
            )
        ) {
            // Fields are open and filled: offer another round of input or collapsing
            Row(
                modifier = Modifier.fillMaxWidth().height(44.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shares session.openMinuteFromSpeak() with the regenerate link and the speech
                // buttons below, so every speech entry starts the same flow.
                Text(
                    text = "再说/再拍",
                    modifier = Modifier.clickable { session.openMinuteFromSpeak() },
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The weighted spacer takes the leftover row width and pushes the collapse link to
                // the right edge.
                Spacer(Modifier.weight(1f))
                // Setting fieldsExpanded to false makes the next recomposition skip this branch.
                // It then shows the voice-note row if voiceNote is non-blank, or the intro
                // otherwise.
                Text(
                    text = "收起栏目",
                    modifier = Modifier.clickable { fieldsExpanded.value = false },
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
            }
        } else if (!voiceNote.value.isBlank()) {
            // A draft was already generated from a voice note
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "再生成",
                    modifier = Modifier.clickable { session.openMinuteFromSpeak() },
                    color = AuthColors.brand,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Pushes the draft notice to the right end of the row.
                Spacer(Modifier.weight(1f))
                Text(
                    text = "已生成草稿，请检查后保存",
                    color = AuthColors.secondary,
                    fontSize = 12.sp,
                )
            }
        } else {
            // Nothing entered yet: intro, template row and the capture entry points
            Text(
                text = "说几句或拍现场，生成日志",
                color = AuthColors.ink,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "AI 帮你填表，保存前可改",
                color = AuthColors.secondary,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "说今天干了啥就行",
                color = AuthColors.muted,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Reads the name once so the blank test and the displayed text come from the same
                // value.
                val name = templateName.value
                // A blank name falls back to the system-standard prefix joined with
                // logTypeLabel(code). A name such as "A" is shown as given. Weight plus maxLines =
                // 1 and Ellipsis truncate long names so the action links after it stay on the row.
                Text(
                    text = "当前表：" + (if (name.isBlank()) "系统标准" + logTypeLabel(code) else name),
                    modifier = Modifier.weight(1f),
                    color = AuthColors.muted,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = "更换",
                    modifier = Modifier
                        .clickable {
                            // Opens the template list in pick mode and passes the current
                            // projectId value, this log's code as logType, and "log_edit" as the
                            // origin.
                            nav.open(
                                "zhuj_ai_templates",
                                "projectId" to projectId.value,
                                "logType" to code,
                                "from" to "log_edit",
                                "mode" to "pick",
                            )
                        }
                        .padding(start = 8.dp),
                    color = AuthColors.brand,
                    fontSize = 13.sp,
                )
                // The clear link appears only when a user template id is set and the editor is not
                // locked.
                if (!userTemplateId.value.isBlank() && !locked) {
                    Text(
                        text = "清除",
                        modifier = Modifier
                            .clickable {
                                // Resets the id, structure, structure id and name together so no
                                // field keeps data from the old template. The blank name then
                                // makes the label above fall back to the system-standard text, and
                                // info tells the user how saving will lay out the log.
                                userTemplateId.value = ""
                                userTemplateStructure.value = null
                                userTemplateStructureId.value = ""
                                templateName.value = ""
                                info.value = "已清除版式模板，保存后按系统标准版式排版"
                            }
                            .padding(start = 8.dp),
                        color = AuthColors.danger,
                        fontSize = 13.sp,
                    )
                }
                // Only flips showTools to true. Whatever that state opens is rendered outside this
                // class.
                Text(
                    text = "更多",
                    modifier = Modifier
                        .clickable { showTools.value = true }
                        .padding(start = 8.dp),
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
            }
            Spacer(Modifier.height(12.dp))
            // An exact, case-sensitive match. Any other code, including a different case of this
            // value, gets the photo entry points.
            if (code == "SUPERVISION") {
                Text(
                    text = "监理日志暂不支持图生",
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(8.dp))
                // Uses the same escaped label and the same session call as the filled button in
                // the other branch, so supervision logs keep only the speech entry.
                ProjectPrimary("\u8bf4\u8bdd\u5199\u65e5\u5fd7") { session.openMinuteFromSpeak() }
            } else {
                // Each box has weight 1f, so the two buttons split the row width evenly, with an
                // 8dp gap between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The filled brand box, with onBrand text, marks speech as the primary action.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .background(AuthColors.brand, RoundedCornerShape(12.dp))
                            .clickable { session.openMinuteFromSpeak() },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "\u8bf4\u8bdd\u5199\u65e5\u5fd7",
                            color = AuthColors.onBrand,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // The outlined box calls openPhotoWrite with projectId, type, date and
                    // userTemplateId, passed as state objects rather than their current values.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .border(1.dp, AuthColors.brand, RoundedCornerShape(12.dp))
                            .clickable { openPhotoWrite(nav, projectId, type, date, userTemplateId) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "\u62cd\u7167\u5199\u65e5\u5fd7",
                            color = AuthColors.brand,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Calls openPhotoWrite with exactly the same arguments as the outlined photo
                // button, so both taps start the same photo flow.
                Text(
                    text = "从相册选",
                    modifier = Modifier.clickable { openPhotoWrite(nav, projectId, type, date, userTemplateId) },
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                )
            }
        }
    }
}
