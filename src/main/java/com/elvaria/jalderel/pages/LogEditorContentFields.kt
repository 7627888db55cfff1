/*
 * Renders the editable text areas for a log editor and wires each one to one of the MutableState
 * strings the caller passes in. The template code picks one of three branches, and each
 * definition's slot then picks the state that area reads and writes. Because typed text is written
 * straight into these shared holders, the caller's state reflects every accepted edit. When locked
 * is true, every field is disabled and any incoming change is dropped. Two remark fields always
 * follow the content areas.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.ui.AuthAreaField
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectSectionTitle
import ai.template.ContentFieldKind
import ai.template.LogContentFieldDef

/** Renders the content-field groups for the current template, followed by the day and
 *  night remark fields. */
internal class LogEditorContentFields(
    private val code: String,
    private val contentFieldDefs: List<LogContentFieldDef>,
    private val locked: Boolean,
    private val summary: MutableState<String>,
    private val supervisionWork: MutableState<String>,
    private val clarification: MutableState<String>,
    private val safetyWork: MutableState<String>,
    private val safetyIssues: MutableState<String>,
    private val handlingResults: MutableState<String>,
    private val production: MutableState<String>,
    private val quality: MutableState<String>,
    private val materials: MutableState<String>,
    private val remarkDay: MutableState<String>,
    private val remarkNight: MutableState<String>,
) {
    /**
     * Emits one text area per definition, in list order, with 12.dp spacing between areas. It then
     * adds the day and night remark fields whatever the code is. With an empty list in the
     * SUPERVISION or SAFETY branch, only the remark fields appear.
     */
    @Composable
    fun Content() {
      // The code must match exactly. Any code other than the two listed uses the generic
      // production, quality and materials branch.
      if (code == "SUPERVISION") {
        contentFieldDefs.forEachIndexed { index, field ->
          if (index > 0) Spacer(Modifier.height(12.dp))
          val fieldKind = field.slot
          // Any slot other than the first two kinds, including kinds that belong to other
          // branches, gets the third title, placeholder, state and 120.dp height. Two such
          // definitions would therefore both edit clarification.
          val fallback = when (fieldKind) {
            ContentFieldKind.SUPERVISION_SUMMARY -> "主要施工项目简述"
            ContentFieldKind.SUPERVISION_WORK -> "监理机构主要工作简述"
            else -> "澄清或处理情况"
          }
          // A template label takes priority over the fallback. A template field with a null label
          // shows an empty title, not the fallback.
          ProjectSectionTitle(if (field.fromTemplate) field.label.orEmpty() else fallback)
          Spacer(Modifier.height(8.dp))
          // The locked check inside onValue repeats enabled = !locked, so a change is dropped even
          // if the area still reports one.
          AuthAreaField(
            placeholder = when (fieldKind) {
              ContentFieldKind.SUPERVISION_SUMMARY -> "输入主要施工内容"
              ContentFieldKind.SUPERVISION_WORK -> "输入监理工作内容"
              else -> "输入澄清或处理情况"
            },
            value = when (fieldKind) {
              ContentFieldKind.SUPERVISION_SUMMARY -> summary.value
              ContentFieldKind.SUPERVISION_WORK -> supervisionWork.value
              else -> clarification.value
            },
            height = when (fieldKind) {
              ContentFieldKind.SUPERVISION_SUMMARY -> 380.dp
              ContentFieldKind.SUPERVISION_WORK -> 320.dp
              else -> 120.dp
            },
            enabled = !locked,
            onValue = { value ->
              if (locked) return@AuthAreaField
              when (field.slot) {
                  ContentFieldKind.SUPERVISION_SUMMARY -> summary.value = value
                  ContentFieldKind.SUPERVISION_WORK -> supervisionWork.value = value
                  else -> clarification.value = value
              }
            },
          )
        }
      } else if (code == "SAFETY") {
        // Follows the same mapping as the supervision branch, with safetyWork and safetyIssues for
        // the named kinds and handlingResults catching every other slot.
        contentFieldDefs.forEachIndexed { index, field ->
          if (index > 0) Spacer(Modifier.height(12.dp))
          val fieldKind = field.slot
          val fallback = when (fieldKind) {
            ContentFieldKind.SAFETY_WORK -> "安全生产工作内容"
            ContentFieldKind.SAFETY_ISSUES -> "安全问题"
            else -> "处理结果"
          }
          ProjectSectionTitle(if (field.fromTemplate) field.label.orEmpty() else fallback)
          Spacer(Modifier.height(8.dp))
          AuthAreaField(
            placeholder = when (fieldKind) {
              ContentFieldKind.SAFETY_WORK -> "安全工作"
              ContentFieldKind.SAFETY_ISSUES -> "安全隐患"
              else -> "处置结果"
            },
            value = when (fieldKind) {
              ContentFieldKind.SAFETY_WORK -> safetyWork.value
              ContentFieldKind.SAFETY_ISSUES -> safetyIssues.value
              else -> handlingResults.value
            },
            height = when (fieldKind) {
              ContentFieldKind.SAFETY_WORK -> 380.dp
              ContentFieldKind.SAFETY_ISSUES -> 320.dp
              else -> 120.dp
            },
            enabled = !locked,
            onValue = { value ->
              if (locked) return@AuthAreaField
              when (field.slot) {
                  ContentFieldKind.SAFETY_WORK -> safetyWork.value = value
                  ContentFieldKind.SAFETY_ISSUES -> safetyIssues.value = value
                  else -> handlingResults.value = value
              }
            },
          )
        }
      } else {
        // The generic heading is shown only when no field brings its own title.
        if (contentFieldDefs.isNullOrEmpty() || contentFieldDefs.none { it.fromTemplate }) {
          ProjectSectionTitle("施工内容")
          Spacer(Modifier.height(8.dp))
        }
        contentFieldDefs.forEachIndexed { index, field ->
          if (index > 0) {
            Spacer(Modifier.height(12.dp))
          }
          // Unlike the other two branches, a non-template field gets no fixed fallback title here.
          if (field.fromTemplate) {
            ProjectSectionTitle(field.label.orEmpty())
            Spacer(Modifier.height(8.dp))
          }
          // For example, a PRODUCTION definition edits production at 380.dp, while a
          // SUPERVISION_SUMMARY definition that reaches this branch edits materials at 120.dp.
          val fieldKind = field.slot
          // Unmatched kinds read and write materials.
          AuthAreaField(
            placeholder = when (fieldKind) {
              ContentFieldKind.PRODUCTION -> "生产记录 *"
              ContentFieldKind.QUALITY_SAFETY -> "质量安全记录"
              else -> "材料记录"
            },
            value = when (fieldKind) {
              ContentFieldKind.PRODUCTION -> production.value
              ContentFieldKind.QUALITY_SAFETY -> quality.value
              else -> materials.value
            },
            height = when (fieldKind) {
              ContentFieldKind.PRODUCTION -> 380.dp
              ContentFieldKind.QUALITY_SAFETY -> 320.dp
              else -> 120.dp
            },
            enabled = !locked,
            onValue = { value ->
              if (locked) return@AuthAreaField
              when (field.slot) {
                  ContentFieldKind.PRODUCTION -> production.value = value
                  ContentFieldKind.QUALITY_SAFETY -> quality.value = value
                  else -> materials.value = value
              }
            },
          )
        }
      }
      // The remark fields use AuthField instead of AuthAreaField and do not depend on
      // contentFieldDefs. They use the same lock guard as the content areas.
      Spacer(Modifier.height(8.dp))
      AuthField(
        placeholder = "日间备注",
        value = remarkDay.value,
        onValue = { value ->
          if (locked) return@AuthField
          remarkDay.value = value
        },
        enabled = !locked,
      )
      Spacer(Modifier.height(8.dp))
      AuthField(
        placeholder = "夜间备注",
        value = remarkNight.value,
        onValue = { value ->
          if (locked) return@AuthField
          remarkNight.value = value
        },
        enabled = !locked,
      )
    }
}
