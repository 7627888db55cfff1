/*
 * Renders the log-format settings screen in one of two modes, picked by the `confirming` flag. The
 * confirming mode edits a template's name and its header and body fields, then offers a save
 * button. The other mode shows the current format, log-type chips, a purpose card, messages, a
 * restore link and the list of custom templates. Every user request is written the same way: a
 * string is stored in `action` and `ticket` is incremented, so that repeating the same action
 * still changes a state value.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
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
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.PermissionPurposeGate
import com.elvaria.jalderel.ui.PermissionPurposeGateHost
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ProjectPrimary
import app.model.LogTemplateField
import app.model.LogTemplateRecord
import com.tencent.kuikly.compose.ui.text.font.FontWeight

/**
 * Most parameters are state holders owned by whoever builds this object, so every edit made here
 * writes straight back into that shared state.
 */
internal class ZhujLogFormatContent(
  private val confirming: Boolean,
  private val purposeGate: PermissionPurposeGate,
  private val templateName: MutableState<String>,
  private val fields: MutableState<List<LogTemplateField>>,
  private val action: MutableState<String>,
  private val ticket: MutableIntState,
  private val currentName: String,
  private val logType: MutableState<String>,
  private val nav: ZhujNav,
  private val error: MutableState<String>,
  private val pendingPath: MutableState<String>,
  private val pendingName: MutableState<String>,
  private val pendingMime: MutableState<String>,
  private val info: MutableState<String>,
  private val items: MutableState<List<LogTemplateRecord>>,
  private val targetId: MutableState<String>,
) {
  @Composable
  operator fun invoke() {
    // `confirming` is a plain Boolean fixed at construction, so switching modes needs a new
    // instance built with the other value.
    if (confirming) {
      Text(
        text = templateName.value,
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
      )
      Spacer(modifier = Modifier.height(4.dp))
      Text(
        text = "核对栏目后，保存为本项目默认表。",
        color = AuthColors.secondary,
        fontSize = 13.sp,
      )
      Spacer(modifier = Modifier.height(12.dp))
      // The heading above reads the same `templateName` state, so it updates while the name is
      // typed.
      AuthField("模版名称", templateName.value, { templateName.value = it })
      Spacer(modifier = Modifier.height(12.dp))
      // Both sections receive the whole field list and replace it whole on change; the section key
      // is passed to `addTemplateField` when a field is added.
      TemplateSection(
        "表头",
        "header",
        fields.value,
        { fields.value = it },
        { section -> fields.value = addTemplateField(fields.value, section) },
      )
      Spacer(modifier = Modifier.height(12.dp))
      TemplateSection(
        "正文",
        "main",
        fields.value,
        { fields.value = it },
        { section -> fields.value = addTemplateField(fields.value, section) },
      )
      Spacer(modifier = Modifier.height(16.dp))
      // `action` is set before `ticket` is bumped, so the new ticket value always pairs with the
      // new action, and a second save press still produces a distinct ticket.
      ProjectPrimary("保存并设为项目默认") {
        action.value = "save"
        ticket.intValue = ticket.intValue + 1
      }
    } else {
      ProjectCard { CurrentFormatSection(currentName) }
      Spacer(modifier = Modifier.height(12.dp))
      Text(
        text = "日志类型",
        color = AuthColors.secondary,
        fontSize = 13.sp,
      )
      Spacer(modifier = Modifier.height(8.dp))
      val currentType = logType.value
      // At most one chip is selected; a `logType` value other than the three listed leaves none
      // selected.
      ProjectChips(
        listOf(
          "施工" to (currentType == "CONSTRUCTION"),
          "监理" to (currentType == "SUPERVISION"),
          "安全" to (currentType == "SAFETY"),
        )
      ) { index ->
        // Chip position follows the order of the list above.
        logType.value = when (index) {
          // For example, tapping the third chip gives index 2, which becomes "SAFETY"; index 0 and
          // any unexpected index fall back to "CONSTRUCTION".
          1 -> "SUPERVISION"
          2 -> "SAFETY"
          else -> "CONSTRUCTION"
        }
      }
      Spacer(modifier = Modifier.height(12.dp))
      ProjectCard {
        // The purpose card shares the error, pending-file and `action`/`ticket` states, so its
        // requests use the same channel as the rest of this view.
        PurposeCard(
          purposeGate,
          nav,
          error,
          pendingPath,
          pendingName,
          pendingMime,
          action,
          ticket
        )
      }
      AuthError(error.value)
      val infoText = info.value
      // Empty or whitespace-only info text is passed as null rather than as a blank message.
      AuthInfo(if (infoText.isBlank()) null else infoText)
      PermissionPurposeGateHost(purposeGate)
      Spacer(modifier = Modifier.height(12.dp))
      // Restoring follows the same request pattern as saving, but with the action "restore".
      Text(
        text = "恢复系统模版",
        modifier = Modifier
          .clickable(onClick = {
            action.value = "restore"
            ticket.intValue = ticket.intValue + 1
          })
          .padding(vertical = 4.dp),
        color = AuthColors.brandInk,
        fontSize = 14.sp,
      )
      Spacer(modifier = Modifier.height(8.dp))
      // With no items this placeholder shows and the loop below draws nothing.
      if (items.value.isEmpty()) {
        Text(
          text = "暂无自定义模版",
          color = AuthColors.muted,
          fontSize = 13.sp,
        )
      }
      items.value.forEach { item ->
        Spacer(modifier = Modifier.height(8.dp))
        // Each card receives `targetId` along with `logType`, `action` and `ticket`, so a card can
        // mark which template a request refers to.
        ProjectCard { LogItemCard(item, targetId, logType, action, ticket) }
      }
    }
    // This bottom spacer is drawn in both modes.
    Spacer(modifier = Modifier.height(16.dp))
  }
}
