package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

@Composable
private fun TemplateSection(
  nav: ZhujNav,
  projectId: String,
  effectiveTemplateName: MutableState<String>,
  effectiveUserTemplateId: MutableState<String>,
  busy: MutableState<Boolean>,
  effectiveTemplateLogType: MutableState<String>,
  safetyOn: MutableState<Boolean>,
  constructionOn: MutableState<Boolean>,
  effectiveTemplateStructure: MutableState<ai.template.AiTemplateStructure?>,
  effectiveTemplateStructureId: MutableState<String>,
  reviews: MutableState<List<AiReview>>,
  notices: MutableState<List<String>>,
  error: MutableState<String?>,
) {
  // The name text takes the remaining width and ellipsizes, so the action links beside it stay
  // visible.
  Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
    Text(
      text = "当前表：" + effectiveTemplateName.value.ifBlank { "系统标准日志" },
      color = AuthColors.muted,
      fontSize = 14.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      modifier = Modifier.weight(1f),
    )
    // Busy only greys the link; clicks still go through and openTemplatePicker drops them.
    Text(
      text = if (effectiveUserTemplateId.value.isBlank()) "选择模板" else "更换",
      color = if (busy.value) AuthColors.muted else AuthColors.brand,
      fontSize = 13.sp,
      modifier = Modifier.clickable {
        openTemplatePicker(nav, projectId, busy, effectiveTemplateLogType, safetyOn, constructionOn)
      }.padding(start = 8.dp),
    )
    // Clearing is offered only once a user template is selected.
    if (effectiveUserTemplateId.value.isNotBlank()) {
      Text(
        text = "清除",
        color = if (busy.value) AuthColors.muted else AuthColors.danger,
        fontSize = 13.sp,
        modifier = Modifier.clickable {
          resetTemplateState(busy, effectiveUserTemplateId, effectiveTemplateName, effectiveTemplateStructure, effectiveTemplateStructureId, effectiveTemplateLogType, reviews, notices, error)
        }.padding(start = 8.dp),
      )
    }
  }
}

private fun resetTemplateState(
  busy: MutableState<Boolean>,
  effectiveUserTemplateId: MutableState<String>,
  effectiveTemplateName: MutableState<String>,
  effectiveTemplateStructure: MutableState<ai.template.AiTemplateStructure?>,
  effectiveTemplateStructureId: MutableState<String>,
  effectiveTemplateLogType: MutableState<String>,
  reviews: MutableState<List<AiReview>>,
  notices: MutableState<List<String>>,
  error: MutableState<String?>,
) {
  // Ignored while busy, matching the greyed link.
  if (busy.value) return
  effectiveUserTemplateId.value = ""
  effectiveTemplateName.value = ""
  // The structure and its id are cleared together.
  effectiveTemplateStructure.value = null
  effectiveTemplateStructureId.value = ""
  effectiveTemplateLogType.value = ""
  // Reviews are emptied, and any existing notices are replaced by a single prompt to regenerate
  // the draft.
  reviews.value = emptyList()
  notices.value = listOf("已清除版式模板，请重新生成草稿")
  error.value = null
}

private fun openTemplatePicker(
  nav: ZhujNav,
  projectId: String,
  busy: MutableState<Boolean>,
  effectiveTemplateLogType: MutableState<String>,
  safetyOn: MutableState<Boolean>,
  constructionOn: MutableState<Boolean>,
) {
  if (busy.value) {
    return
  }
  // Use the template's own log type; without one, pick SAFETY only when it is the sole enabled section
  val type = if (effectiveTemplateLogType.value == "SAFETY") {
    "SAFETY"
  } else if (effectiveTemplateLogType.value != "CONSTRUCTION") {
    val safetyEnabled = safetyOn.value
    // E.g. safety on with construction off gives SAFETY; both on or both off give CONSTRUCTION.
    if (!safetyEnabled || constructionOn.value) "CONSTRUCTION" else "SAFETY"
  } else {
    "CONSTRUCTION"
  }
  // Route parameters mark the picker as opened from the log editor in pick mode.
  nav.open("zhuj_ai_templates", "projectId" to projectId, "logType" to type, "from" to "log_edit", "mode" to "pick")
}
